/*
 * Holds the mock account's current positions and its plan positions for the pages that share this
 * model. Each is loaded on request and posted to its LiveData on success. Requests are skipped
 * while logged out and failures post nothing, so in both cases observers keep the last posted
 * value.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.bean.all.LorravanPlanPositions
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.session.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Shared (activity-scoped) data of the infinite/mock position pages: the account with its current
 * positions, and the plan positions.
 */
class InfinitePositionViewModel : ViewModel() {

    /** Account info with the executed positions, posted by requestPositions. */
    val infinitePositionLiveData: MutableLiveData<LorravanUserUsableBalances>? = MutableLiveData()

    /** Plan positions, posted by requestHistoryPositions. */
    val infiniteHistories = MutableLiveData<LorravanPlanPositions>()

    /**
     * Loads the account and its current positions of the given mode; nothing is sent while logged
     * out.
     */
    fun requestPositions(modeType: Int) {
        if (!UserSession.isLoggedIn()) {
            return
        }
        RetrofitClient.create(ContractApi2::class.java)
            .getAccountsCountInfo(0, modeType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<LorravanUserUsableBalances>() {
                override fun doNext(balances: LorravanUserUsableBalances?) {
                    // Already on the main thread here; postValue defers delivery to the next
                    // main-loop pass. A null response is posted as null.
                    infinitePositionLiveData?.postValue(balances)
                }
            })
    }

    /**
     * Loads the plan positions of the given position model and mode.
     */
    fun requestHistoryPositions(positionModel: Int, modeType: Int) {
        if (!UserSession.isLoggedIn()) {
            return
        }
        RetrofitClient.create(ContractApi2::class.java)
            .getSimulatedPlanPositions(positionModel, modeType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<LorravanPlanPositions>() {
                override fun doNext(positions: LorravanPlanPositions?) {
                    // Each response replaces the previous value, so with two requests in flight
                    // the one that arrives later wins.
                    infiniteHistories.postValue(positions)
                }
            })
    }
}
