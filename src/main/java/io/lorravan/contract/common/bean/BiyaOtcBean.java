/*
 * Carries a single public url string, which is null until assigned.
 */
package io.lorravan.contract.common.bean;

public class BiyaOtcBean {

    public String url;
}
