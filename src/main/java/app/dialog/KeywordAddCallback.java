package app.dialog;

/**
 * Holds the keyword adapter for the add-keyword form, typed as Object.
 */
public final class KeywordAddCallback implements e0.d_2 {
    public final Object adapter;

    public KeywordAddCallback(Object obj) {
        this.adapter = obj;
    }
}
