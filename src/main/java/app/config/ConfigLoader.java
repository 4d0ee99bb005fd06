/*
 * Each load call opens the named private SharedPreferences file of the stored context and returns
 * a new Settings over it.
 */
package app.config;

import android.content.Context;

import app.storage.Settings;

/**
 * Opens the named store of the given context.
 */
public final class ConfigLoader {
    public final Context context;
    public final String name;

    public ConfigLoader(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Settings load() {
        return new Settings(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
