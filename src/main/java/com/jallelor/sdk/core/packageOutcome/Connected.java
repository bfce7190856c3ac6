/*
 * Non-terminal outcome that forwards to the listener's onConnected callback.
 */
package com.jallelor.sdk.core.packageOutcome;

import com.jallelor.sdk.JalleLor;

public class Connected extends Outcome {
    @Override
    public void dispatch(JalleLor.Listener listener) {
        listener.onConnected();
    }
}
