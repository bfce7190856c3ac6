/*
 * Base for listener events: dispatch invokes one callback, and isTerminal defaults to false.
 */
package com.jallelor.sdk.core.packageOutcome;

import com.jallelor.sdk.JalleLor;

public abstract class Outcome {
    public abstract void dispatch(JalleLor.Listener listener);

    public boolean isTerminal() {
        return false;
    }
}
