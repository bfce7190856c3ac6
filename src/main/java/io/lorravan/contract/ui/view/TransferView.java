/*
 * Transfer callbacks: a result with id, deposit flag and a long fee, a message, and an address.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;

public interface TransferView extends MvpView {
    void showTransferResult(String id, boolean isDeposit, long fee);

    void showMessage(String message);

    void showAddress(String address);

}
