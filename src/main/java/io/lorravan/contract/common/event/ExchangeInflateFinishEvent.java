/*
 * Holds a single public View reference, null unless set.
 */
package io.lorravan.contract.common.event;

import android.view.View;

public class ExchangeInflateFinishEvent {
    public View view;
}
