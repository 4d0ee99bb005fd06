/*
 * Static wrapper that returns a context whose resources follow the given configuration.
 */
package compat;

import android.content.Context;
import android.content.res.Configuration;

public abstract class ConfigurationContextHelper {

    public static Context createConfigContext(Context context, Configuration configuration) {
        return context.createConfigurationContext(configuration);
    }
}
