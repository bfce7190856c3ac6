/*
 * Non-terminal outcome that calls onConnecting on the listener when dispatched.
 */
package com.jallelor.sdk.core.packageOutcome;

import com.jallelor.sdk.JalleLor;

public class Connecting extends Outcome {
    @Override
    public void dispatch(JalleLor.Listener listener) {
        listener.onConnecting();
    }
}
