/*
 * Records, on each module-loaded broadcast, the current time in milliseconds under one key of the
 * named config store, ignoring any failure.
 */
package com.dradazo.bear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.ConfigLoader;

public class XposedActiveReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.dradazo.bear.action.MODULE_LOADED_IN_HOST";
    static final String KEY_HOST_LOADED_AT = "host_xposed_loaded_at";
    static final String FASTKV_NAME = "APP";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and other actions return early, so only this action writes a timestamp.
        if (intent == null || !ACTION.equals(intent.getAction())) return;
        // Any Throwable from loading or writing the store is swallowed, so failures never
        // propagate out of onReceive.
        try {
            // Record when the module was last loaded inside the host app
            new ConfigLoader(context, FASTKV_NAME).load().putLong(KEY_HOST_LOADED_AT, System.currentTimeMillis());
        } catch (Throwable ignored) {
        }
    }
}
