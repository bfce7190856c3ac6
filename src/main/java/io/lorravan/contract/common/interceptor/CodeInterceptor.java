/*
 * Returning true claims a response code and stops its success delivery.
 */
package io.lorravan.contract.common.interceptor;

public interface CodeInterceptor {
    boolean intercept(String code);
}
