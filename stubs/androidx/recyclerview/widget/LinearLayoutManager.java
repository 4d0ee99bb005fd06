// Stands in for androidx.recyclerview.widget.LinearLayoutManager (not served here): only the
// orientation the stand-in RecyclerView lays its rows out in.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Any int is accepted here. The real LinearLayoutManager throws IllegalArgumentException for
     * values other than HORIZONTAL and VERTICAL.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
