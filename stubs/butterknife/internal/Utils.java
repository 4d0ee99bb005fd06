// Stands in for butterknife.internal.Utils: the view lookup the host's view bindings call.
package butterknife.internal;

import android.view.View;

public final class Utils {
    /**
     * A missing view gives null here, while butterknife throws IllegalStateException.
     */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return cls.cast(source.findViewById(id));
    }
}
