/*
 * A single refresh hook; SuccessView extends it so success screens can also be refreshed.
 */
package io.lorravan.contract.ui.view;

public interface Refreshable {

    void refresh2();
}
