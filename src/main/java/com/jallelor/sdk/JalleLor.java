/*
 * Non-instantiable holder class: the private constructor leaves only the nested types usable. A
 * session reports progress through onConnecting, onConnected and onProcessing. It then reports one
 * outcome: onSuccess with a SuccessResult, onFailure with a FailureResult, onCancelled, or onError
 * with a JalleLorException.
 */
package com.jallelor.sdk;

import com.jallelor.sdk.core.exception.JalleLorException;

/**
 * Public entry types of the SDK: the listener that receives outcomes and the result holders it is
 * given.
 */
public final class JalleLor {
    private JalleLor() {
    }

    /**
     * Receives the progress and the terminal outcome of a session.
     */
    public interface Listener {
        void onCancelled();

        void onConnected();

        void onConnecting();

        void onError(JalleLorException error);

        void onFailure(FailureResult failure);

        void onProcessing(double progress, String status);

        void onSuccess(SuccessResult result);
    }

    /**
     * Passed to onFailure when a session ends without success.
     */
    public static class FailureResult {
    }

    /**
     * Passed to onSuccess when a session succeeds.
     */
    public static class SuccessResult {
    }
}
