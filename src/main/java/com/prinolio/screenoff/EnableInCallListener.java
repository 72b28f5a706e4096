/*
 * Stores the enable-in-call checkbox and keeps it exclusive with the disable-in-call box: checking
 * this one clears the other, both on screen and in the "ProximityScreenOff" preferences.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class EnableInCallListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;
    final CheckBoxPreference disableInCallPreference;

    EnableInCallListener(Preferences preferences, CheckBoxPreference disableInCallPreference) {
        this.preferences = preferences;
        this.disableInCallPreference = disableInCallPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        CheckBoxPreference checkBox = (CheckBoxPreference) preference;
        Boolean checked = (Boolean) newValue;
        checkBox.setChecked(checked);


        // Getting Shared Preference object
        SharedPreferences settings = preferences.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        // Setting Data
        editor = settings.edit();
        // Only checking forces exclusivity; unchecking leaves the disable-in-call box as it is, so
        // both can be off.
        if (checked) {
            if (disableInCallPreference.isChecked()) {
                disableInCallPreference.setChecked(false);
                editor.putBoolean("disableInCall", false);

            }
        }
        // PhoneCallListener reads this flag: when set, a starting call starts monitoring if the
        // sensor is not registered, and an ending call stops it if it is registered.
        editor.putBoolean("enableInCall", checked);

        // Commiting Data
        editor.commit();
        return true;

    }
}
