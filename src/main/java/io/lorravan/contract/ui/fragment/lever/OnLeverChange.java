/*
 * Callback that receives the chosen lever, as a string, once a lever is selected.
 */
package io.lorravan.contract.ui.fragment.lever;

public interface OnLeverChange {
    void onLeverSelected(String lever);
}
