/*
 * Contract for binding a view to a presenter and releasing it afterwards.
 */
package io.lorravan.contract.common.mvp;

public interface MvpPresenter<V> {
    void attachView(V mvpView);

    void detachView();
}
