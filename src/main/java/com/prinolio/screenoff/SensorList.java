package com.prinolio.screenoff;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ArrayAdapter;

/**
 * One SensorItem, shown by its name, for each sensor of the device.
 */
class SensorList extends ArrayAdapter<SensorItem> {

    SensorList(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            add(new SensorItem(this, sensor));
        }
    }
}
