/*
 * Keeps the latest reading of five device sensors. The accelerometer, linear acceleration and
 * gravity vectors are divided by 9.81 to give g, the rotation vector is turned into angles through
 * Geometry, and the gyroscope values are copied as they are. It also tracks the timestamps of the
 * first and latest event and whether any event has arrived. toJson packs all of this into one
 * object under short keys.
 */
package com.jallelor.sdk.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.jallelor.sdk.util.Geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the latest readings from the device sensors.
 */
public class SensorSnapshot implements SensorEventListener {

    /**
     * Each vector starts as three zeros, so a sensor that never reported still serializes as a
     * zero array.
     */
    private float[] gravity = newZeroVector();
    private float[] rotationVector = newZeroVector();
    private float[] linearAcceleration = newZeroVector();
    private float[] accelerometer = newZeroVector();
    private float[] gyroscope = newZeroVector();
    private Long firstTimestamp;
    private Long lastTimestamp;
    private boolean empty = true;

    private static float[] newZeroVector() {
        return new float[]{0f, 0f, 0f};
    }

    JSONObject toJson() {
        JSONObject o = new JSONObject();
        // A JSONException is ignored and returns the keys put so far; putting a null timestamp
        // leaves that key out.
        try {
            o.put("r", new JSONArray(gyroscope))
                    .put("a", new JSONArray(linearAcceleration))
                    .put("ag", new JSONArray(accelerometer))
                    .put("g", new JSONArray(gravity))
                    .put("p", new JSONArray(rotationVector))
                    .put("t0", firstTimestamp)
                    .put("t", lastTimestamp);
        } catch (JSONException ignored) {

        }
        return o;
    }

    boolean isEmpty() {
        return empty;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Timestamps come from any sensor type, so t0 is the first event's time and t the latest.
        lastTimestamp = sensorEvent.timestamp;
        if (firstTimestamp == null) {
            firstTimestamp = lastTimestamp;
        }
        empty = false;
        // Events of other sensor types still update the timestamps and clear empty, but change no
        // vector.
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometer = scaleToG(sensorEvent.values);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                rotationVector = Geometry.rotationVectorToAngles(sensorEvent.values);
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                linearAcceleration = scaleToG(sensorEvent.values);
                break;
            case Sensor.TYPE_GRAVITY:
                gravity = scaleToG(sensorEvent.values);
                break;
            case Sensor.TYPE_GYROSCOPE:
                // Copied into a new array, so the stored values do not share the event's array.
                gyroscope = new float[sensorEvent.values.length];
                System.arraycopy(sensorEvent.values, 0, gyroscope, 0, sensorEvent.values.length);
                break;
        }
    }

    private float[] scaleToG(float[] values) {
        float[] scaledValues = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            // Example: a reading of 9.81 becomes 1.0, and 4.905 becomes 0.5.
            scaledValues[i] = values[i] / 9.81f;
        }
        return scaledValues;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
