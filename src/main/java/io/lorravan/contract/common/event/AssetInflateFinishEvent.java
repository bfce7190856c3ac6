/*
 * Carries one public View field, null until the sender assigns it.
 */
package io.lorravan.contract.common.event;

import android.view.View;

public class AssetInflateFinishEvent {

    public View view;
}
