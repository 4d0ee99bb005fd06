/*
 * Wraps SharedPreferences with fixed read defaults and a one-key write per call. Booleans default
 * to false, strings to null, and ints to a default the caller passes. Each put opens its own
 * editor and finishes it with apply().
 */
package app.storage;

import android.content.SharedPreferences;

/**
 * The module's key-value store. Every put writes through at once.
 */
public final class Settings {
    public final SharedPreferences prefs;

    public Settings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // Null when the key is absent, so callers must handle a missing value.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
