// Stand-in for the ixrerex SDK's backend-call listener (SDK not served).
package com.ixrerex.core.network;

import com.ixrerex.core.models.ApiCallDataModel;

public interface ApiBinding {
    Class<? extends ApiCall<?>>[] getBindingClasses();

    void onResult(ApiCallDataModel<?> apiCallDataModel, Object result);

    void onError(ApiCallDataModel<?> apiCallDataModel, Throwable throwable);
}
