/*
 * Drives SensorMonitor with fake readings and checks what it launches: ScreenOff locking with or
 * without an active admin, and the alternate delayed lock. It also covers how serviceStarted,
 * landscape, long-press lock, long-press wake, screen on/off broadcasts, override, in-call
 * monitoring, the notification and the sensor choice change that.
 */
package com.prinolio.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class SensorMonitorTest extends AppTestBase {

    final KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);

    void activateMyAdmin() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) application.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(devicePolicyManager).setActiveAdmin(new ComponentName(application, MyAdmin.class));
    }

    /** Covers the proximity sensor after an open reading. */
    void cover() {
        // With the default thresholds, 5 is open and 0 is covered, so this makes exactly one
        // cover. Calling it again first opens, which a repeated cover needs.
        sense(proximity, 5f);
        sense(proximity, 0f);
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the ScreenOff that the service launched, or returns null when it launched none. */
    ScreenOff launchedScreenOff() {
        // Returns null when the service started no activity; otherwise the intent is consumed, so
        // a later call sees only newer launches.
        Intent intent = shadowOf(application).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(ScreenOff.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(ScreenOff.class, intent).setup().get();
    }

    @Test
    public void coveringTheSensorLocksThroughScreenOff() {
        activateMyAdmin();
        startSensorMonitor();
        cover();
        ScreenOff screenOff = launchedScreenOff();
        // The lock runnable was posted during ScreenOff's creation and runs now.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyguardManager.isKeyguardLocked());
        assertTrue(screenOff.isFinishing());
    }

    @Test
    public void screenOffWithoutActiveAdminFinishesWithoutLocking() {
        startSensorMonitor();
        cover();
        ScreenOff screenOff = launchedScreenOff();
        // Even after 1000 ms the device is not locked, and a single toast has been shown.
        idleFor(1000);
        assertTrue(screenOff.isFinishing());
        assertFalse(keyguardManager.isKeyguardLocked());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void alternateLockMethodLocksAfterADelay() {
        activateMyAdmin();
        click("alternateLockScreenMethod");
        startSensorMonitor();
        cover();
        ScreenOff screenOff = launchedScreenOff();
        // Idling without advancing time leaves the 500 ms runnable pending, so the device is still
        // unlocked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keyguardManager.isKeyguardLocked());
        idleFor(1000);
        assertTrue(keyguardManager.isKeyguardLocked());
        assertTrue(screenOff.isFinishing());
    }

    @Test
    public void uncheckedServiceStartedStopsMonitoringInsteadOfScreenOff() {
        // serviceStarted is ticked by default, so this click unticks it; a cover then stops
        // monitoring instead of launching ScreenOff.
        click("serviceStarted");
        SensorMonitor sensorMonitor = startSensorMonitor();
        cover();
        assertNull(launchedScreenOff());
        assertFalse(sensorMonitor.sensorRegistered);
    }

    @Test
    public void landscapeSuppressesScreenOffUntilDisableInLandscapeIsUnticked() {
        // The landscape qualifier is set before the service starts; disableInLandscape is ticked
        // by default.
        RuntimeEnvironment.setQualifiers("land");
        startSensorMonitor();
        cover();
        assertNull(launchedScreenOff());
        click("disableInLandscape");
        // The second cover opens first, because the earlier 0 left the sensor counted as covered.
        cover();
        assertNotNull(launchedScreenOff());
    }

    @Test
    public void longPressLockNeedsALongCover() {
        click("enableLongPressLock");
        startSensorMonitor();
        cover();
        // Timeline: a cover at 0 ms would fire at 2000 ms. The opening at 1000 ms cancels it and
        // the new cover fires at 3000 ms, so nothing has launched at 2500 ms and it has launched
        // by 3500 ms.
        idleFor(1000);
        // Opened before the delay: that cover is cancelled, and the next one counts from its own start.
        cover();
        idleFor(1500);
        assertNull(launchedScreenOff());
        idleFor(1000);
        assertNotNull(launchedScreenOff());
    }

    @Test
    public void openingAfterALongCoverWithTheScreenOffWakesItAndDismissesTheKeyguard() throws InterruptedException {
        click("enableLongPressScreenOn");
        // lockOnScreenOn is ticked by default, so this click unticks it.
        click("lockOnScreenOn");
        shadowOf(keyguardManager).setInRestrictedInputMode(true);
        SensorMonitor sensorMonitor = startSensorMonitor();
        cover();
        assertNotNull(launchedScreenOff());
        shadowOf((PowerManager) application.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        // The screen is reported off and the cover lasts 5000 ms, which passes the 2000 ms check
        // when the sensor opens.
        idleFor(5000);
        sense(proximity, 5f);
        // The wake-up happens on WakeLockThread, so the test polls for up to 5 seconds (100 × 50
        // ms) until the keyguard is disabled.
        for (int i = 0; i < 100 && shadowOf(sensorMonitor.keyguardLock).isEnabled(); i++) {
            Thread.sleep(50);
        }
        assertFalse(shadowOf(sensorMonitor.keyguardLock).isEnabled());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void screenOffStopsMonitoringAndScreenOnStartsItAgain() {
        SensorMonitor sensorMonitor = startSensorMonitor();
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(sensorManager).hasListener(sensorMonitor));
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(sensorManager).hasListener(sensorMonitor, proximity));
    }

    @Test
    public void overrideForcesScreenOffWhenTheScreenTurnsOnWhileCovered() {
        click("overrideScreenOnByOthers");
        startSensorMonitor();
        cover();
        assertNotNull(launchedScreenOff());
        // The screen turns on while the sensor is still covered, so with the override a second
        // ScreenOff is launched.
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(launchedScreenOff());
    }

    @Test
    public void enableInCallMonitorsOnlyDuringACall() {
        click("enableInCall");
        SensorMonitor sensorMonitor = startSensorMonitor();
        // With enableInCall the start command skips registration; only the call state turns the
        // sensor on and off.
        assertFalse(sensorMonitor.sensorRegistered);
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(sensorManager).hasListener(sensorMonitor, proximity));
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(sensorManager).hasListener(sensorMonitor));
    }

    @Test
    public void disableNotificationRunsTheServiceWithoutItsNotification() {
        assertNotNull(shadowOf(startSensorMonitor()).getLastForegroundNotification());
        click("disableNotification");
        // The first start request was consumed above, so Preferences is rebuilt to queue a new
        // one, and the new service reads the ticked setting.
        preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        SensorMonitor sensorMonitor = startSensorMonitor();
        assertNull(shadowOf(sensorMonitor).getLastForegroundNotification());
        assertTrue(sensorMonitor.sensorRegistered);
    }

    @Test
    public void monitorsTheChosenSensorAndKeepsTheDefaultForAnEmptyThreshold() {
        Sensor light = SensorBuilder.newBuilder().setType(Sensor.TYPE_LIGHT).setName("Light").build();
        shadowOf(sensorManager).addSensor(light);
        this.<ListPreference>preference("sensorToUse").setValue("2");
        // The empty threshold falls back to 0.0, so the light readings 20 then 0 make a cover.
        this.<EditTextPreference>preference("sensorCovered").setText("");
        startSensorMonitor();
        sense(light, 20f);
        sense(light, 0f);
        assertNotNull(launchedScreenOff());
    }
}
