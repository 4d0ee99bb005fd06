/*
 * A share-row entry whose tag ItemClickListener type 3 reads to pick the action, 1 to 6.
 */
package app.menu;

/** One share-row action: tag is the MenuTag (ordinal + 1), icon a module drawable. */
public final class MenuItem2 {
    public final int tag;
    public final int icon;
    public final String title;

    public MenuItem2(int tag, int icon, String title) {
        this.tag = tag;
        this.icon = icon;
        this.title = title;
    }
}
