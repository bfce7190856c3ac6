/*
 * Checked throwable for the sensor package, extending Throwable directly and adding no state.
 */
package com.jallelor.sdk.sensor;

public class BufferException extends Throwable {
}
