/*
 * The Robolectric base for the app's tests. Before each test it adds a proximity sensor with a
 * maximum range of 5 and builds the visible Preferences screen, which asks for SensorMonitor. Its
 * helpers click preferences, read the shared file, start the requested service and deliver sensor
 * readings.
 */
package com.prinolio.screenoff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.Preference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Starts the app as Android does: a phone with a proximity sensor opens the launcher Preferences;
 * the service that it asks for is started on demand, after a test has ticked its settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    final Application application = RuntimeEnvironment.getApplication();
    final SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
    /**
     * A range of 5 is the open reading that cover() sends, above the default open threshold of
     * 1.0.
     */
    final Sensor proximity = SensorBuilder.newBuilder().setType(Sensor.TYPE_PROXIMITY).setName("Proximity").setMaximumRange(5f).build();
    Preferences preferences;

    @Before
    public void startPreferences() {
        // The sensor is added before anything looks it up, so the service's getDefaultSensor and
        // the Sensors list both find it.
        shadowOf(sensorManager).addSensor(proximity);
        preferences = Robolectric.buildActivity(Preferences.class).setup().visible().get();
    }

    @SuppressWarnings("unchecked")
    <T extends Preference> T preference(String key) {
        // The cast is unchecked: a wrong type argument fails with ClassCastException where the
        // result is assigned.
        return (T) preferences.findPreference(key);
    }

    void click(String key) {
        // The click toggles or opens the preference as a user tap would, so its change listener
        // runs and the new value is written to the file.
        preference(key).performClick(preferences.getPreferenceScreen());
    }

    SharedPreferences settings() {
        return application.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
    }

    /** Starts the service that Preferences asked for. */
    SensorMonitor startSensorMonitor() {
        // Each call takes the next queued start request. A test that starts the service twice must
        // rebuild Preferences in between.
        Intent intent = shadowOf(preferences).getNextStartedService();
        // The service is created and then sent one start command, in the same order Android uses.
        return Robolectric.buildService(SensorMonitor.class, intent).create().startCommand(0, 1).get();
    }

    void sense(Sensor sensor, float value) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {value}).build());
        // idle runs only messages that are already due; a delayed message needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
