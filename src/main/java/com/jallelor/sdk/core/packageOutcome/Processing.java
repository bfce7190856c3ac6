/*
 * Non-terminal progress outcome whose progress value and message are passed as given, unscaled and
 * unchecked, to the listener's onProcessing.
 */
package com.jallelor.sdk.core.packageOutcome;

import com.jallelor.sdk.JalleLor;

public class Processing extends Outcome {
    private final double progress;
    private final String message;

    public Processing(double progress, String message) {
        this.progress = progress;
        this.message = message;
    }

    @Override
    public void dispatch(JalleLor.Listener listener) {
        listener.onProcessing(progress, message);
    }
}
