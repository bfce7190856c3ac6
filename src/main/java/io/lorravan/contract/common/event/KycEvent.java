/*
 * Pairs a review-result enum value with an integer id, both set once in the constructor. They are
 * readable through getters, and there are no setters.
 */
package io.lorravan.contract.common.event;

public class KycEvent {
    /**
     * 审核事件
     */
    public enum KycEnum{
        KYC_ONE_SUCCESS,
        KYC_TWO_SUCCESS,
        KYC_TWO_OUT_OF_COUNT,
        KYC_THREE_SUCCESS
    }

    private KycEnum kycEnum;
    private int eventId;

    public KycEvent(KycEnum kycEnum, int eventId) {
        this.kycEnum = kycEnum;
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public KycEnum getKycEnum() {
        return kycEnum;
    }
}
