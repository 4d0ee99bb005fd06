/*
 * Subclasses are created with newInstance, so each needs a no-argument constructor.
 */
package app.base;

import android.content.Context;

/**
 * A dialog opened from a "more" row; ItemClickListener creates it by its class.
 */
public abstract class BaseDialog {
    public abstract void show(Context context);
}
