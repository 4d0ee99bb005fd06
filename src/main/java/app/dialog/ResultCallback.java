package app.dialog;

import t2.w_2;

/**
 * Carries an int code; the add-keyword form's cancel button uses 0.
 */
public final class ResultCallback implements w_2 {
    public final int code;

    public ResultCallback(int code) {
        this.code = code;
    }
}
