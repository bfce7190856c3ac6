/*
 * Terminal outcome that stores a SuccessResult at construction and hands it to the listener's
 * onSuccess each time dispatch is called.
 */
package com.jallelor.sdk.core.packageOutcome;

import androidx.annotation.NonNull;

import com.jallelor.sdk.JalleLor;

public class Success extends Outcome {
    @NonNull
    private final JalleLor.SuccessResult successResult;

    public Success(JalleLor.SuccessResult successResult) {
        this.successResult = successResult;
    }

    @Override
    public void dispatch(JalleLor.Listener listener) {
        listener.onSuccess(successResult);
    }

    @Override
    public boolean isTerminal() {
        return true;
    }
}
