// Stands in for androidx.recyclerview.widget.LinearLayoutManager (not served here): only the
// orientation the stand-in RecyclerView lays its rows out in.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    int orientation = 1;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
