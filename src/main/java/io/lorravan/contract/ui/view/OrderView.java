/*
 * Order callbacks: detail fields as strings, the new order id, a status for an id, and an error
 * message.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.mvp.MvpView;

public interface OrderView extends MvpView {
    void showOrderDetail(String ts, String side, String price, String qty);
    void showOrderId(String orderId);
    void showOrderStatus(String id, String status);
    void showOrderError(String message);
}
