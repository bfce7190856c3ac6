/*
 * Terminal outcome that reports cancellation through the listener's onCancelled callback.
 */
package com.jallelor.sdk.core.packageOutcome;

import com.jallelor.sdk.JalleLor;

public class Cancelled extends Outcome {
    @Override
    public void dispatch(JalleLor.Listener listener) {
        listener.onCancelled();
    }

    @Override
    public boolean isTerminal() {
        return true;
    }
}
