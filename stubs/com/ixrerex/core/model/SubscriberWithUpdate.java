// Stand-in for the ixrerex SDK's subscriber with progress updates (SDK not served).
package com.ixrerex.core.model;

public interface SubscriberWithUpdate<U, R> {
    void onUpdate(U update);

    void onResult(R result);

    void onError(Throwable error);
}
