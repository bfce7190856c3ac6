package io.lorravan.contract.ui.view;

import io.lorravan.contract.base.PresenterListView;

/**
 * A list screen that also takes the add/delete results of the payment-method presenter.
 */
public interface ExchangeBaseView<T> extends PresenterListView<T>, SuccessView {
}
