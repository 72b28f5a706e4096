/*
 * Wraps a Sensor for a list: toString gives the sensor's name, and getSensor returns the wrapped
 * object.
 */
package com.prinolio.screenoff;

import android.hardware.Sensor;

class SensorItem {

    private Sensor sensor;

    SensorItem(SensorList sensorList, Sensor sensor) {
        this.sensor = sensor;
    }

    Sensor getSensor() {
        return this.sensor;
    }


    @Override
    public String toString() {
        return sensor.getName();
    }

}
