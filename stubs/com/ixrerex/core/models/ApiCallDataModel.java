// Stand-in for the ixrerex SDK's backend-call description (SDK not served): only the call class.
package com.ixrerex.core.models;

public class ApiCallDataModel<T> {
    private final Class<?> call;

    public ApiCallDataModel(Class<?> call) {
        this.call = call;
    }

    public Class<?> getCall() {
        return call;
    }
}
