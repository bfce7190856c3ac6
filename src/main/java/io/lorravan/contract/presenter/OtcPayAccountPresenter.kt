/*
 * Loads the user's payment accounts into the list view, switches an account between two status
 * values, and hands deletion to a PayMethodPresenter that shares the same context and view.
 * Pull-to-refresh and the loading dialog are stopped whether the request completes or fails.
 */
package io.lorravan.contract.presenter

import android.content.Context
import io.lorravan.contract.api.OtcApi
import io.lorravan.contract.base.PresenterListView
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.bean.otc.BrandCardsEneity
import io.lorravan.contract.common.event.RefreshPayAccountListEvent
import io.lorravan.contract.common.log.JsonRequestBodies
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.common.rx.SilentNextObserver
import io.lorravan.contract.ui.view.ExchangeBaseView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class OtcPayAccountPresenter(context: Context, view: ExchangeBaseView<BrandCardsEneity.DataBeanX.DataBean>) : MvpBasePresenter<PresenterListView<BrandCardsEneity.DataBeanX.DataBean>>(context, view) {
    /**
     * Built with the same view, so detachView must detach it too.
     */
    var mPresenter: PayMethodPresenter = PayMethodPresenter(context, view)

    override fun detachView() {
        super.detachView()
        mPresenter.detachView()
    }

    fun loadData() {
        RetrofitClient.create(OtcApi::class.java)
            .paymentPage
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete({ refreshLayout.setRefreshing(false) })
            .doOnError({ refreshLayout.setRefreshing(false) })
            .subscribe(object : ErrorObserver<List<BrandCardsEneity.DataBeanX.DataBean>>(mContext.get()) {
                // The view is held weakly, so a detached view simply receives nothing.
                override fun doNext(data: List<BrandCardsEneity.DataBeanX.DataBean>) {
                    mvpView.get()?.showList(data)
                }
            })
    }

    fun updateStatus(id: Int, status: Int) {
        // Status 1 becomes 2, any other status becomes 1
        val body = JsonRequestBodies.JsonBodyBuilder()
            .put("id", id)
            .put("status", if (status == 1) 2 else 1)
            .build()

        // The dialog is hidden on both completion and error, so a failed request does not leave it
        // showing.
        showLoadingDialog()
        RetrofitClient.create(OtcApi::class.java)
            .updatePaymentStatus(body)
            .doOnComplete({ hideLoadingDialog() })
            .doOnError({ hideLoadingDialog() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RefreshListSubscriber(mContext.get()))
    }

    /**
     * Confirmation and the delete request are handled entirely by the shared PayMethodPresenter.
     */
    fun deleteCard(id: String?, status: Int) {
        mPresenter.confirmDeletePayMethod(id, status)
    }

    /**
     * Ignores the returned string and only broadcasts a refresh event; subscribers of
     * RefreshPayAccountListEvent are expected to reload the list, for example by calling loadData.
     */
    class RefreshListSubscriber(context: Context?) : SilentNextObserver<String>(context) {
        override fun doNext() {
            EventBus.getDefault().post(RefreshPayAccountListEvent())
        }
    }
}
