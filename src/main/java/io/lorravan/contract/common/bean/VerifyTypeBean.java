/*
 * Carries a single verifyType string through one getter and one setter.
 */
package io.lorravan.contract.common.bean;

public class VerifyTypeBean {

    private String verifyType;

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
