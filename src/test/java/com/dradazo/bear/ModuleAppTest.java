/*
 * Robolectric tests that drive MainActivity and XposedActiveReceiver against the emulated package
 * manager and the "APP" shared preferences. The icon test builds two activities in turn and relies
 * on the flag the first one stores to set up the second one's switch. The receiver test checks
 * that only its own action writes a load value.
 */
package com.dradazo.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleAppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the package manager's enabled setting for a component of this package, given its class
     * name, so a test can see which launcher entry is active.
     */
    private int state(String name) {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, name));
    }

    @Test
    public void screenShowsVersionStatusAndNote() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("37.6.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        TextView status = activity.findViewById(R.id.status);
        assertEquals("未激活", status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());
        assertTrue(((TextView) activity.findViewById(R.id.note)).getText().toString().contains("Xposed"));
    }

    @Test
    public void iconSwitchFlipsLauncherEntriesAndIsRestored() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(activity.iconSwitch.isChecked());
        activity.iconSwitch.setChecked(true);
        // Turning the switch on must swap the launcher entries, disabling the main activity and
        // enabling the alias, and must store the choice as isIcon.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.dradazo.bear.MainActivity"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.dradazo.bear.MainActivityAlias"));
        assertTrue(context.getSharedPreferences("APP", 0).getBoolean("isIcon", false));

        // A second activity must read isIcon back, so its switch starts checked. Turning it off
        // then reverses both component states and the stored flag.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(again.iconSwitch.isChecked());
        again.iconSwitch.setChecked(false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.dradazo.bear.MainActivity"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.dradazo.bear.MainActivityAlias"));
        // The default here is true, so this check fails unless false was actually written.
        assertFalse(context.getSharedPreferences("APP", 0).getBoolean("isIcon", true));
    }

    @Test
    public void aboutItemOpensItsUrl() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://app.example/about", started.getDataString());
    }

    @Test
    public void receiverRecordsOnlyItsOwnAction() {
        SharedPreferences store = context.getSharedPreferences("APP", 0);
        XposedActiveReceiver receiver = new XposedActiveReceiver();
        // A null intent and a foreign action must both be ignored, without throwing and without
        // writing the key.
        receiver.onReceive(context, null);
        receiver.onReceive(context, new Intent("other.ACTION"));
        assertFalse(store.contains("host_xposed_loaded_at"));
        receiver.onReceive(context, new Intent(XposedActiveReceiver.ACTION));
        // Only a positive long is required, not any exact value.
        assertTrue(store.getLong("host_xposed_loaded_at", 0) > 0);
    }
}
