/*
 * Drives the grid trading screens by wrapping each grid endpoint of ContractApi2 in an RxJava call
 * and publishing the outcome through LiveData fields that the UI observes. Every request is built
 * through RetrofitClient, runs on the io scheduler, is observed on the Android main thread, and is
 * handled by an anonymous ToastObserver. Its callbacks post the result, the request id, or null to
 * this class's LiveData. Failures either post null to the LiveData the success would use, or post
 * the error text to errorLiveData inherited from BaseViewModel. The three policy list queries
 * share one private builder, which skips the request entirely when no user is logged in.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel

import androidx.lifecycle.MutableLiveData

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import io.lorravan.contract.R
import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.common.CommonRegistry
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.base.viewmodel.BaseViewModel
import io.lorravan.contract.common.bean.GridCreatePolicyBean
import io.lorravan.contract.common.bean.GridDetailsBean
import io.lorravan.contract.common.bean.GridDetailsPendingBean
import io.lorravan.contract.common.bean.GridDetailsTransactionRecordBean
import io.lorravan.contract.common.bean.GridDetailsWrapper
import io.lorravan.contract.common.http.rxjava3.ToastObserver
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.session.UserSession

class GridTradeViewModel : BaseViewModel(){

    val gridPriceListLiveData = MutableLiveData<List<Double>>()
    val createPolicyLiveData = MutableLiveData<String?>()
    val gridRatioLiveData = MutableLiveData<Double?>()
    val gridLevelLiveData = MutableLiveData<ArrayList<Int>?>()
    /**
     * Carries the id of the policy that was stopped rather than the server response, so observers
     * learn which policy the result belongs to.
     */
    val stopGridPolicyLiveData = MutableLiveData<String>()
    /**
     * Posted with the policy id only after a successful profit/loss change in gridProfitAndLoss.
     */
    val stopProfitChangeLiveData = MutableLiveData<String>()

    /**
     * The type value is what queryGridList sends as the gridStatus parameter: 1 for current
     * policies, 2 for history.
     */
    enum class GridPolicyListType(val type: Int) {
        CURRENT(1),
        HISTORY(2);
    }

    /**
     * The filtered current and history queries post here, while gridPolicyListLiveData receives
     * the unfiltered current list from queryGridList(page, pageSize), so one screen's pages never
     * arrive on another's LiveData.
     */
    val gridCurrentPolicyListLiveData = MutableLiveData<GridDetailsWrapper?>()
    val gridHistoryPolicyListLiveData = MutableLiveData<GridDetailsWrapper?>()
    val gridPolicyListLiveData = MutableLiveData<GridDetailsWrapper?>()

    val gridTransferInLiveData = MutableLiveData<String>()
    val gridTransferOutLiveData = MutableLiveData<String>()
    val gridDetailsLiveData = MutableLiveData<GridDetailsBean?>()
    val gridDetailsPendingLiveData = MutableLiveData<GridDetailsPendingBean>()
    val gridDetailsPendingNullLiveData = MutableLiveData<Any>()
    val gridDetailsTransactionRecordLiveData = MutableLiveData<GridDetailsTransactionRecordBean>()

    /**
     * Requests current policies with no symbol or date filter. When the user is logged out, the
     * private builder returns before subscribing, so this LiveData is left unchanged rather than
     * set to null.
     */
    fun queryGridList(page: Int, pageSize: Int) {
        queryGridList(
            page = page,
            pageSize = pageSize,
            gridStatus = GridPolicyListType.CURRENT,
            endDate = null,
            startDate = null,
            contractSymbol = null,
            observer = object : ToastObserver<GridDetailsWrapper>() {
                override fun doNext(wrapper: GridDetailsWrapper?) {
                    gridPolicyListLiveData.postValue(wrapper)
                }

                // A failed load posts null, and doNext may also pass on a null wrapper, so
                // observers must treat null as no data.
                override fun error(e: Throwable) {
                    super.error(e)
                    gridPolicyListLiveData.postValue(null)
                }
            })
    }

    /**
     * Uses the same path as queryCurrentGridList but with gridStatus 2; each null filter is left
     * out of the request map rather than sent empty.
     */
    fun queryHistoryGridList(page: Int, pageSize: Int, contractSymbol: String?, endDate: String?, startDate: String?) {
         queryGridList(
            page = page,
            pageSize = pageSize,
            gridStatus = GridPolicyListType.HISTORY,
            contractSymbol = contractSymbol,
            endDate = endDate,
            startDate = startDate,
            object : ToastObserver<GridDetailsWrapper>() {
                override fun doNext(wrapper: GridDetailsWrapper) {
                    gridHistoryPolicyListLiveData.postValue(wrapper)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    gridHistoryPolicyListLiveData.postValue(null)
                }
            })
    }
    /**
     * On failure gridRatioLiveData keeps its previous value and only errorLiveData is updated.
     */
    fun gridRatio(symbol: String){

        RetrofitClient.create(ContractApi2::class.java)
            .getGridRatio(symbol)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<Double>() {
                override fun doNext(price: Double?) {
                    gridRatioLiveData.postValue(price)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    errorLiveData.postValue(e.toString())
                }
            })
    }
    /**
     * Fetches one policy by id; failure posts null to gridDetailsLiveData instead of using
     * errorLiveData.
     */
    fun requestGridDetails(id : String){

        RetrofitClient.create(ContractApi2::class.java)
            .getGridDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<GridDetailsBean>() {
                override fun doNext(data : GridDetailsBean) {
                    gridDetailsLiveData.postValue(data)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    gridDetailsLiveData.postValue(null)
                }
            })
    }

    /**
     * Both doNext overloads post the same id, so observers get it from whichever success callback
     * ToastObserver invokes. The error branch posts the error text without calling super.error,
     * unlike the other requests here.
     */
    fun stopGridPolicy(id : String){
        RetrofitClient.create(ContractApi2::class.java)
            .stopGrid(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<Any>() {
                override fun doNext(data : Any) {
                    stopGridPolicyLiveData.postValue(id)
                }

                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext() {
                    stopGridPolicyLiveData.postValue(id)
                }
            })
    }
    /**
     * This is the filtered counterpart of queryGridList(page, pageSize), with the same gridStatus
     * 1, but its results go to gridCurrentPolicyListLiveData.
     */
    fun queryCurrentGridList(page: Int, pageSize: Int, contractSymbol: String?, endDate: String?, startDate: String?) {
        queryGridList(
            page = page,
            pageSize = pageSize,
            gridStatus = GridPolicyListType.CURRENT,
            contractSymbol = contractSymbol,
            endDate = endDate,
            startDate = startDate,
            object : ToastObserver<GridDetailsWrapper>() {
                override fun doNext(wrapper: GridDetailsWrapper?) {
                    gridCurrentPolicyListLiveData.postValue(wrapper)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    gridCurrentPolicyListLiveData.postValue(null)
                }
            })
    }

    /**
     * Posts the integer list from getGridLeverages for symbol to gridLevelLiveData; failure leaves
     * that LiveData untouched and reports to errorLiveData.
     */
    fun gridLevel(symbol: String) {

        RetrofitClient.create(ContractApi2::class.java)
            .getGridLeverages(symbol)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<ArrayList<Int>>() {
                override fun doNext(list: ArrayList<Int>?) {
                    gridLevelLiveData.postValue(list)
                }
                override fun error(e: Throwable) {
                    super.error(e)
                    errorLiveData.postValue(e.toString())
                }
            })
    }
    /**
     * Builds the string query map shared by the three list queries. Example: page 2, pageSize 20,
     * HISTORY, a null symbol and both dates set gives page=2, pageSize=20, gridStatus=2, endDate
     * and startDate, with no contractSymbol key.
     */
    private fun queryGridList(
        page: Int,
        pageSize: Int,
        gridStatus: GridPolicyListType,
        contractSymbol: String?,
        endDate: String?,
        startDate: String?,
        observer: ToastObserver<GridDetailsWrapper>,
    ) {
        // When the user is logged out, nothing is subscribed, so neither doNext nor error of the
        // observer runs and no LiveData is posted.
        if (!UserSession.isLoggedIn()) {
            return
        }
        val queryParams = mutableMapOf(
            "page" to page.toString(),
            "pageSize" to pageSize.toString(),
            "gridStatus" to gridStatus.type.toString()
        )
        contractSymbol?.let { queryParams["contractSymbol"] = it }
        endDate?.let { queryParams["endDate"] = it }
        startDate?.let { queryParams["startDate"] = it }

        // subscribeOn puts the network call on the io scheduler, and observeOn delivers callbacks
        // on the main thread, where postValue still defers the LiveData update to a later
        // main-loop pass.
        RetrofitClient
            .create(ContractApi2::class.java)
            .queryGridDetails(queryParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * requestId is the current time formatted to the millisecond as 17 digits (4+2+2+2+2+2+3), so
     * two calls within the same millisecond carry the same requestId.
     */
    fun gridTransferOut(id : String, amount : String){

        RetrofitClient.create(ContractApi2::class.java)
            .transferGridOut(mutableMapOf(Pair("id", id), Pair("amount", amount),
            Pair("requestId",DateUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmssSSS"))))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<Any>() {
                override fun doNext(data : Any) {
                    gridTransferOutLiveData.postValue(id)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext() {
                    gridTransferOutLiveData.postValue(id)
                }
            })
    }

    /**
     * Posts the string the server returns for the new policy. On failure createPolicyLiveData is
     * left unchanged and the error text goes to errorLiveData.
     */
    fun createPolicy(request : GridCreatePolicyBean){

        RetrofitClient.create(ContractApi2::class.java)
            .createGridPolicy(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<String>() {
                override fun doNext(s: String?) {
                    createPolicyLiveData.postValue(s)
                }

                override fun error(e: Throwable) {
                    super.error(e)

                    errorLiveData.postValue(e.toString())
                }
            })
    }

    fun gridProfitAndLoss(id : String, stopProfit : String?, stopLoss: String?) {
        // id is always sent, while stopProfit and stopLoss are sent only when non-null; for
        // example ("7", "120", null) sends id=7 and stopProfit=120 only.
        val queryParams = mutableMapOf("id" to id)
        stopProfit?.let { queryParams["stopProfit"] = it }
        stopLoss?.let { queryParams["stopLoss"] = it }
        RetrofitClient.create(ContractApi2::class.java)
            .checkGridProfitAndLoss(queryParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<Any>() {
                override fun doNext(data : Any) {
                    stopProfitChangeLiveData.postValue(id)
                    // The !! requires CommonRegistry to hold a common interface at this point; if
                    // it returns null, this line throws inside doNext after the LiveData post.
                    ToastUtil.showSuccessToastRes(CommonRegistry.getCommonInterface()!!.context,R.string.setting_success)
                }

                // A failed profit/loss change posts nothing to stopProfitChangeLiveData, so its
                // observers only see successes; the failure goes to errorLiveData.
                override fun error(e: Throwable) {
                    super.error(e)
                    errorLiveData.postValue(e.toString())
                }
            })
    }

    /**
     * Failure goes to errorLiveData only, so gridDetailsPendingLiveData keeps its last value.
     */
    fun getGridPendingOrderById(id : String){
        RetrofitClient
            .create(ContractApi2::class.java)
            .getGridPendingOrders(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<GridDetailsPendingBean>() {
                override fun doNext(data: GridDetailsPendingBean) {
                    gridDetailsPendingLiveData.postValue(data)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    errorLiveData.postValue(e.toString())
                }
            })

    }
    /**
     * page and pageSize are sent as strings, the same as in queryGridList, together with the
     * policy id.
     */
    fun getGridTransactionRecordById(page: Int, pageSize: Int, id: String) {
        RetrofitClient
            .create(ContractApi2::class.java)
            .getGridTransactionRecord(page.toString(), pageSize.toString(), id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<GridDetailsTransactionRecordBean>() {
                override fun doNext(data: GridDetailsTransactionRecordBean) {
                    gridDetailsTransactionRecordLiveData.postValue(data)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    errorLiveData.postValue(e.toString())
                }
            })

    }

    /**
     * Sends the same request shape as gridTransferOut: id, amount and a millisecond timestamp
     * requestId, here added to the map after it is created.
     */
    fun gridTransferIn(id : String, amount : String) {
        val queryParams = mutableMapOf("id" to id, "amount" to amount)
        queryParams["requestId"] = DateUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmssSSS")

        RetrofitClient
            .create(ContractApi2::class.java)
            .transferGridIn(queryParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ToastObserver<Any>() {
                override fun doNext(data : Any) {
                    gridTransferInLiveData.postValue(id)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    errorLiveData.postValue(e.toString())
                }

                // As in stopGridPolicy and gridTransferOut, both success overloads post the id, so
                // gridTransferInLiveData fires on either callback.
                override fun doNext() {
                    gridTransferInLiveData.postValue(id)
                }
            })

    }
}
