// Stand-in for the ixrerex SDK's backend call type (SDK not served).
package com.ixrerex.core.network;

public interface ApiCall<T> {
}
