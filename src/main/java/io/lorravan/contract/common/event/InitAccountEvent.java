/*
 * Carries whether a transfer is needed, false by default, and an svcId string that stays null
 * until set; both change only through their setters.
 */
package io.lorravan.contract.common.event;

public class InitAccountEvent {

    private boolean needTransfer = false;

    private String svcId;;

    public String getSvcId() {
        return svcId;
    }


    public boolean isNeedTransfer() {
        return needTransfer;
    }

    public void setNeedTransfer(boolean needTransfer) {
        this.needTransfer = needTransfer;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

}
