/*
 * Carries one service id that is set in the constructor; there is no setter, so getSvcId returns
 * the same id for the event's whole life.
 */
package io.lorravan.contract.common.event;

/**
 * Posted once for each third-party service account (e.g. "blindbox", "bullbear", "worldcup") the
 * server lists, so the asset pages can offer it as a transfer account.
 */
public class ServiceAccountEvent {

    private String svcId;

    public ServiceAccountEvent(String svcId) {
        this.svcId = svcId;
    }

    public String getSvcId() {
        return svcId;
    }
}
