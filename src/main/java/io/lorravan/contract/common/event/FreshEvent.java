/*
 * Carries an int code; the static FRESH_UI is non-final and starts at 0.
 */
package io.lorravan.contract.common.event;

public class FreshEvent {

    public static int FRESH_UI;

    public int code;

    public FreshEvent(int code) {
        this.code = code;
    }

}
