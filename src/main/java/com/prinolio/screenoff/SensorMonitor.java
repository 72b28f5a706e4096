/*
 * Watches one sensor and turns its readings into cover and open transitions for
 * SensorMonitorHandler. onCreate also hooks screen on/off broadcasts and the call state. Each
 * start command registers the sensor, unless enableInCall is set or it is already registered, and
 * shows or removes the foreground notification. A cover posts message 0, either at once or after
 * 2000 ms when enableLongPressLock is set. An opening cancels a pending message and, after a long
 * cover with the screen off, posts it again with longPressScreenOn set. The package-private fields
 * hold state that the helpers share.
 */
package com.prinolio.screenoff;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listens to the chosen sensor and hands each cover or opening to SensorMonitorHandler; also holds
 * the state that the handler, ScreenStateReceiver, PhoneCallListener and WakeLockThread share.
 */
public class SensorMonitor extends Service implements SensorEventListener {

    /** How long a cover or opening must last to count as a long press, in ms. */
    private static final long LONG_PRESS_DELAY = 2000L;

    // Both start open, so that nothing counts as covered before the first reading.
    float currentSensorValue = Float.MAX_VALUE;
    float previousSensorValue = Float.MAX_VALUE;
    /**
     * A reading at or below coveredThreshold counts as covered and one at or above openThreshold
     * counts as open. With 0.0 and 1.0, a reading of 0.5 after a cover changes nothing.
     */
    float coveredThreshold = 0.0f;
    private float openThreshold = 1.0f;
    /**
     * keyguardLock is created once, on the first launchScreenOff, and is kept for later use.
     */
    PowerManager.WakeLock wakeLock;
    KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Set by startMonitoring from the result of registration and cleared by stopMonitoring.
     */
    boolean sensorRegistered;
    boolean screenOffLaunched;
    boolean longPressScreenOn;
    boolean screenLocked;

    /**
     * The uptime of the latest cover transition, compared when the sensor opens.
     */
    private long coveredSince;
    private SensorManager sensorManager;
    private SensorMonitorHandler handler;
    private ScreenStateReceiver screenStateReceiver;
    private PhoneCallListener phoneCallListener;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        handler = new SensorMonitorHandler(this);
        screenStateReceiver = new ScreenStateReceiver(this, null);
        // Screen on and off are delivered only to receivers registered at runtime.
        // SensorMonitorTest shows that screen off stops monitoring and screen on starts it again.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenStateReceiver, filter);
        phoneCallListener = new PhoneCallListener(this);
        // With enableInCall, SensorMonitorTest shows that ringing registers the sensor and idle
        // unregisters it.
        telephonyManager().listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences settings = getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        // With "enableInCall" PhoneCallListener starts monitoring when a call begins.
        if (!settings.getBoolean("enableInCall", false) && !sensorRegistered) {
            startMonitoring();
        }
        if (settings.getBoolean("disableNotification", false)) {
            // This removes the notification of an earlier foreground start, so unticking the
            // setting takes effect on the next start command.
            stopForeground(true);
        } else {
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.ic_lock_lock)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("The screen turns off while the sensor is covered")
                    .setOngoing(true)
                    .build();
            // startForeground needs a non-zero id.
            startForeground(1, notification);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops any pending message 0, so that no ScreenOff is launched after the service is gone.
        handler.removeCallbacksAndMessages(null);
        stopMonitoring();
        // Undoes each registration made in onCreate.
        unregisterReceiver(screenStateReceiver);
        telephonyManager().listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void startMonitoring() {
        SharedPreferences settings = getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        // The thresholds are read again on every start, so an edited value applies from the next
        // registration. An empty "sensorCovered" gives 0.0 through the fallback in threshold.
        openThreshold = threshold(settings.getString("sensorOpen", "1.0"), 1.0f);
        coveredThreshold = threshold(settings.getString("sensorCovered", "0.0"), 0.0f);
        // Only "2" chooses the light sensor; any other stored value chooses proximity.
        int type = "2".equals(settings.getString("sensorToUse", "1")) ? Sensor.TYPE_LIGHT : Sensor.TYPE_PROXIMITY;
        Sensor sensor = sensorManager.getDefaultSensor(type);
        // A missing sensor or a failed registration leaves sensorRegistered false.
        sensorRegistered = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    void stopMonitoring() {
        // Removes this listener from every sensor, whichever one was registered.
        sensorManager.unregisterListener(this);
        sensorRegistered = false;
    }

    void launchScreenOff() {
        if (keyguardLock == null) {
            keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("ProximityScreenOff");
        }
        // The new-task flag is needed to start an activity from a service context.
        startActivity(new Intent(this, ScreenOff.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void launchScreenOn() {
        // The flag is cleared before the thread starts, so it holds only for the message that set
        // it.
        longPressScreenOn = false;
        new WakeLockThread(this).start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        currentSensorValue = event.values[0];
        SharedPreferences settings = getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        // Counts only a transition from open to covered. With the defaults, 5 then 0 is a cover (0
        // ≤ 0 and 5 > 0); a second 0 is not, because previousSensorValue is now 0.
        if (currentSensorValue <= coveredThreshold && previousSensorValue > coveredThreshold) {
            // previousSensorValue moves only on a transition, so readings between the thresholds
            // do not reset it.
            previousSensorValue = currentSensorValue;
            coveredSince = SystemClock.uptimeMillis();
            handler.sendEmptyMessageDelayed(0, settings.getBoolean("enableLongPressLock", false) ? LONG_PRESS_DELAY : 0);
        } else if (currentSensorValue >= openThreshold && previousSensorValue <= coveredThreshold) {
            previousSensorValue = currentSensorValue;
            // An opening before the long-press delay cancels the pending screen off.
            handler.removeMessages(0);
            // Example: covered at t and opened at t+5000 with the screen off gives 5000 ≥ 2000, so
            // the wake path runs.
            if (settings.getBoolean("enableLongPressScreenOn", false)
                    && !((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()
                    && SystemClock.uptimeMillis() - coveredSince >= LONG_PRESS_DELAY) {
                longPressScreenOn = true;
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private TelephonyManager telephonyManager() {
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The stored threshold, or the default where it is empty or no number. */
    private static float threshold(String value, float defaultValue) {
        // An empty or non-numeric string throws NumberFormatException and yields the given
        // default.
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
