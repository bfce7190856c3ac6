/*
 * Carries one text value that is fixed at construction; getAvailable returns it unchanged and it
 * cannot be altered afterwards.
 */
package io.lorravan.contract.common.event;

/**
 * Carries the grid account's available balance text to show.
 */
public class RefreshGridAvailableEvent {

    private final String available;

    public RefreshGridAvailableEvent(String available) {
        this.available = available;
    }

    public String getAvailable() {
        return available;
    }
}
