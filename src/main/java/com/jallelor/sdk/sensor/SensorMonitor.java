/*
 * SampleListener adds no methods to SensorEventListener; it only names the type that sample
 * listeners implement.
 */
package com.jallelor.sdk.sensor;

import android.hardware.SensorEventListener;

/**
 * Device motion sensors feed; listeners receive every sensor sample.
 */
public class SensorMonitor {
    public interface SampleListener extends SensorEventListener {
    }
}
