/*
 * Claims one exact response code. On a match it runs onIntercpet and returns true;
 * TextUtils.equals also treats two nulls as a match.
 */
package io.lorravan.contract.common.interceptor;

import android.text.TextUtils;

public abstract class CodeMatchInterceptor implements CodeInterceptor {
    private String code;

    public CodeMatchInterceptor(String matchCode) {
        code = matchCode;
    }

    @Override
    public final boolean intercept(String resultCode) {
        if (TextUtils.equals(resultCode, code)) {
            onIntercpet();
            return true;
        }
        return false;
    }

    protected abstract void onIntercpet();
}
