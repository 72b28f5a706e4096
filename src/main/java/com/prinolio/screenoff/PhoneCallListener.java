/*
 * Follows telephony call state to drive proximity monitoring during calls. Each callback writes
 * "callIsActive", and "callWasEnded" on the in-call to idle edge, to the "ProximityScreenOff"
 * preferences that ScreenStateReceiver reads. A ringing or off-hook state may start SensorMonitor
 * and turn the screen off if the sensor already reads covered; idle may stop monitoring and
 * re-enable the keyguard.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneCallListener extends PhoneStateListener {

    private boolean inCall = false;
    /**
     * Holds the previous callback's inCall value so the callback can spot the transition from a
     * call to idle.
     */
    private boolean wasInCall = false;
    final SensorMonitor sensorMonitor;

    public PhoneCallListener(SensorMonitor sensorMonitor) {
        this.sensorMonitor = sensorMonitor;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                inCall = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                inCall = true;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                inCall = false;
                break;
            default:
                break;
        }
        Log.d("ProximityScreenOff", "Is phone on: " + inCall);
        SharedPreferences settings = sensorMonitor.getApplicationContext().getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if (!inCall) {
            if (wasInCall) {
                //call ended
                editor.putBoolean("callWasEnded", true);
                editor.commit();
            }
        }

        if (inCall) {
            Log.d("ProximityScreenOff", "Phone is Ringing");
            editor.putBoolean("callWasEnded", false);
            editor.putBoolean("callIsActive", true);
            editor.commit();
            // Monitoring is skipped only when disableInCall is on and enableInCall is off; any
            // other combination, including both off, starts the sensor if it is not registered.
            if (((settings.getBoolean("enableInCall", false) != true) && settings.getBoolean("disableInCall", false) == true)) {
                //do nothing
            } else {
                if (!sensorMonitor.sensorRegistered) {
                    sensorMonitor.startMonitoring();
                    sensorMonitor.screenLocked = true;
                }
            }
            // Example: with coveredThreshold 0.0, a last reading of 0.0 counts as covered (0.0 <=
            // 0.0), and the screen is turned off straight away.
            if (sensorMonitor.previousSensorValue <= sensorMonitor.coveredThreshold) {
                if (!sensorMonitor.screenOffLaunched) {
                    Log.d("ProximityScreenOff", "overriding screen On during call: screen OFF");
                    sensorMonitor.launchScreenOff();
                    sensorMonitor.screenOffLaunched = false;
                }
            }
        } else {
            editor.putBoolean("callIsActive", false);
            editor.commit();
            sensorMonitor.screenOffLaunched = false;
            // with enableInCall set, monitoring stops regardless of the screen state
            if ((settings.getBoolean("enableInCall", false)
                    || (!settings.getBoolean("disableInCall", false) && sensorMonitor.screenLocked
                    && !((PowerManager) sensorMonitor.getSystemService(Context.POWER_SERVICE)).isScreenOn()))
                    && sensorMonitor.sensorRegistered) {
                // Apart from enableInCall, monitoring stops only if disableInCall is off, the call
                // had started the sensor (screenLocked), and the screen is already off.
                sensorMonitor.stopMonitoring();
                sensorMonitor.screenLocked = false;
                if (settings.getBoolean("lockOnScreenOn", true)) {
                    if (sensorMonitor.keyguardLock != null) {
                        sensorMonitor.keyguardLock.reenableKeyguard();
                        sensorMonitor.keyguardLock = null;
                    }
                }
            }
        }



        wasInCall = inCall;


    }
}
