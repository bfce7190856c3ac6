package com.jallelor.sdk.util;

import java.util.Date;

/**
 * Exponential smoothing filter for irregularly timed samples.
 **/
public class SmoothingFilter {

    private final double timeConstant;
    private Date lastUpdate;
    private Double lastInput;
    private Double smoothedValue;

    public SmoothingFilter(double timeConstant) {
        this.timeConstant = timeConstant;
    }

    public Double filter(Double input) {
        if (lastUpdate == null) {
            // The first sample, or the first after reset, is taken as is.
            store(input, input);
        } else {
            // Time since last sample in seconds; two samples in the same millisecond give dt 0
            // and alpha 0, where k2 takes its limit 1 and the smoothed value stays as it was.
            double dt = (new Date().getTime() - lastUpdate.getTime()) / 1000d;
            double alpha = dt / timeConstant;
            double decay = Math.exp(-alpha);
            // k1 and k2 weight the previous and current input assuming linear change between
            // samples.
            double k2 = alpha == 0 ? 1 : (1 - Math.exp(-alpha)) / alpha;
            double k1 = k2 - Math.exp(-alpha);
            store(decay * smoothedValue + k1 * lastInput + (1 - k2) * input, input);
        }
        return smoothedValue;
    }

    public void reset() {
        smoothedValue = null;
        lastInput = null;
        lastUpdate = null;
    }

    private void store(double value, double lastInput) {
        smoothedValue = value;
        this.lastInput = lastInput;
        this.lastUpdate = new Date();
    }

    public Double getValue() {
        return smoothedValue;
    }
}
