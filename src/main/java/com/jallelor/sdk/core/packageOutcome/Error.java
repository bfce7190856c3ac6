/*
 * Terminal outcome carrying a JalleLorException, fixed at construction, that is handed unchanged
 * to the listener's onError each time it is dispatched.
 */
package com.jallelor.sdk.core.packageOutcome;

import com.jallelor.sdk.JalleLor;
import com.jallelor.sdk.core.exception.JalleLorException;

public class Error extends Outcome {
    private final JalleLorException exception;

    public Error(JalleLorException exception) {
        this.exception = exception;
    }

    @Override
    public void dispatch(JalleLor.Listener listener) {
        listener.onError(exception);
    }

    @Override
    public boolean isTerminal() {
        return true;
    }
}
