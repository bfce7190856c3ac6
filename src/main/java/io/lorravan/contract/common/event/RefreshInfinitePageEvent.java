/*
 * Carries one key that is fixed at construction; getKey returns it unchanged, and the event holds
 * no other state.
 */
package io.lorravan.contract.common.event;

/**
 * Asks one infinite-contract page to reload; key is the class name of the page meant.
 */
public class RefreshInfinitePageEvent {

    private final String key;

    public RefreshInfinitePageEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
