/*
 * Checks the settings screen: that it asks for SensorMonitor and writes its defaults into the
 * shared file, and how the listeners tie keys together. The tests cover the accidental-lock and
 * long-press pair, the two in-call checkboxes, the device admin request and removal, and the reset
 * of the sensor settings.
 */
package com.prinolio.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import org.junit.Test;

public class PreferencesTest extends AppTestBase {

    @Test
    public void startsSensorMonitorAndKeepsItsDefaultsInTheSharedFile() {
        // The first queued start request is the one made by Preferences.onCreate.
        assertEquals(SensorMonitor.class.getName(), shadowOf(preferences).getNextStartedService().getComponent().getClassName());
        SharedPreferences settings = settings();
        // These keys are present after the screen has only been opened, so the XML defaults reach
        // the shared file.
        assertTrue(settings.getBoolean("serviceStarted", false));
        assertTrue(settings.getBoolean("lockOnScreenOn", false));
        assertTrue(settings.getBoolean("disableInLandscape", false));
        // The fallback is the opposite of the expected value, so passing proves that the key is
        // stored and not merely missing.
        assertFalse(settings.getBoolean("enableLongPressLock", true));
        assertEquals("1.0", settings.getString("sensorOpen", null));
        assertEquals("0.0", settings.getString("sensorCovered", null));
        assertEquals("1", settings.getString("sensorToUse", null));
    }

    @Test
    public void accidentalLockKeepsLongPressLockOpposite() {
        // enableLongPressLock starts unticked, so this click stores true and lets the next click
        // show it being forced off.
        click("enableLongPressLock");
        assertTrue(settings().getBoolean("enableLongPressLock", false));
        click("disableAccidentalLock");
        assertFalse(this.<CheckBoxPreference>preference("enableLongPressLock").isChecked());
        assertTrue(settings().getBoolean("disableAccidentalLock", false));
        assertFalse(settings().getBoolean("enableLongPressLock", true));
        click("disableAccidentalLock");
        assertTrue(this.<CheckBoxPreference>preference("enableLongPressLock").isChecked());
        assertTrue(settings().getBoolean("enableLongPressLock", false));
    }

    @Test
    public void inCallCheckboxesExcludeEachOther() {
        click("enableInCall");
        click("disableInCall");
        assertFalse(this.<CheckBoxPreference>preference("enableInCall").isChecked());
        assertFalse(settings().getBoolean("enableInCall", true));
        assertTrue(settings().getBoolean("disableInCall", false));
        // enableInCall is unticked here, so this click ticks it and must clear disableInCall; the
        // next click unticks it again.
        click("enableInCall");
        assertFalse(this.<CheckBoxPreference>preference("disableInCall").isChecked());
        assertFalse(settings().getBoolean("disableInCall", true));
        // Turning one off leaves the other as it is.
        click("enableInCall");
        assertFalse(settings().getBoolean("enableInCall", true));
        assertFalse(this.<CheckBoxPreference>preference("disableInCall").isChecked());
    }

    @Test
    public void deviceAdminAsksForMyAdminOnlyWhenInactiveAndRemovesIt() {
        ComponentName myAdmin = new ComponentName(application, MyAdmin.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) application.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin is inactive, so ticking asks the system to add MyAdmin and keeps the box
        // ticked.
        click("isDeviceAdmin");
        Intent request = shadowOf(preferences).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(myAdmin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertTrue(settings().getBoolean("isDeviceAdmin", false));

        // Unticking while still inactive. The admin is then made active, so ticking again sends no
        // request, and the final untick removes the admin and stores false.
        click("isDeviceAdmin");
        shadowOf(devicePolicyManager).setActiveAdmin(myAdmin);
        click("isDeviceAdmin");
        assertNull(shadowOf(preferences).getNextStartedActivity());
        click("isDeviceAdmin");
        assertFalse(devicePolicyManager.isAdminActive(myAdmin));
        assertFalse(settings().getBoolean("isDeviceAdmin", true));
    }

    @Test
    public void resetDefaultsRestoresTheEnteredSensorSettings() {
        EditTextPreference sensorOpen = preference("sensorOpen");
        click("sensorOpen");
        // The value goes through the dialog's OK button, so the sensorOpen listener sees the
        // change as it would from a user.
        sensorOpen.getEditText().setText("3.5");
        ((AlertDialog) sensorOpen.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // These two are set in code without their listeners; setText and setValue still write to
        // the file.
        this.<EditTextPreference>preference("sensorCovered").setText("0.5");
        this.<ListPreference>preference("sensorToUse").setValue("2");
        assertEquals("3.5", settings().getString("sensorOpen", null));
        assertEquals("0.5", settings().getString("sensorCovered", null));
        assertEquals("2", settings().getString("sensorToUse", null));

        // All three values and both widgets return to their defaults.
        click("resetDefaults");
        assertEquals("1.0", sensorOpen.getText());
        assertEquals("1", this.<ListPreference>preference("sensorToUse").getValue());
        assertEquals("1.0", settings().getString("sensorOpen", null));
        assertEquals("0.0", settings().getString("sensorCovered", null));
        assertEquals("1", settings().getString("sensorToUse", null));
    }
}
