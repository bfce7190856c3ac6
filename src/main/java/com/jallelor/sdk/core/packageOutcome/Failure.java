/*
 * Terminal outcome holding a FailureResult fixed at construction, which dispatch passes unchanged
 * to the listener's onFailure; isTerminal reports true so it counts as final.
 */
package com.jallelor.sdk.core.packageOutcome;

import androidx.annotation.NonNull;

import com.jallelor.sdk.JalleLor;

public class Failure extends Outcome {
    @NonNull
    private final JalleLor.FailureResult failureResult;

    public Failure(@NonNull JalleLor.FailureResult failureResult) {
        this.failureResult = failureResult;
    }

    @Override
    public void dispatch(JalleLor.Listener listener) {
        listener.onFailure(failureResult);
    }

    @Override
    public boolean isTerminal() {
        return true;
    }
}
