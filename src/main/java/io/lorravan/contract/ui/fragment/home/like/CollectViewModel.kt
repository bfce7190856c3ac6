/*
 * Loads the user's collected symbols and a default recommendation list from ContractApi2, and
 * sends add, remove and batch edits, reporting each outcome through LiveData. Each request runs on
 * the RxJava io scheduler, is observed on the Android main thread through an ErrorObserver, and
 * posts its result with postValue. The three edit calls share one LiveData that carries 1 after a
 * response and 0 on error, so an observer cannot tell which call produced a value. getCollectList
 * also replaces the MarketCollectStore contents before it publishes the list.
 */
package io.lorravan.contract.ui.fragment.home.like

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.common.base.app.BaseApplication
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.manager.MarketCollectStore
import io.lorravan.contract.session.UserSession

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CollectViewModel : ViewModel() {

    /**
     * Holds the default recommendation list from getRecommends; it is set to null after a failed
     * request.
     */
    private val recommendLiveData = MutableLiveData<List<String>>()

    private val collectListLiveData = MutableLiveData<List<String>>()

    /**
     * Result code written by batchSymbols, addToCollection and removeFromCollection: 1 when the
     * request emits and 0 when it errors.
     */
    private val batchSymbolsLiveData = MutableLiveData<Int>()

    fun getBatchSymbolsLiveData(): MutableLiveData<Int> {
        return batchSymbolsLiveData
    }

    fun getCollectList() {
        RetrofitClient.create(ContractApi2::class.java).getCollectionPage()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<List<String>?>(BaseApplication.context) {
                // The store is cleared before the new list is saved, so symbols missing from the
                // server response do not stay in local storage. The work runs in a GlobalScope
                // coroutine, off the main thread, which is why postValue is used.
                override fun doNext(list: List<String>?) {
                    // Refresh the locally stored collection, then publish the result
                    GlobalScope.launch {
                        MarketCollectStore.clearCollect()
                        MarketCollectStore.saveCollectList(list)
                        // A null or empty response is published as null, the same value the error
                        // path posts, so observers see one value for both "no collection" and
                        // "request failed".
                        if (list == null || list.isEmpty()) {
                            collectListLiveData.postValue(null)
                        } else {
                            collectListLiveData.postValue(list)
                        }
                    }
                }

                override fun error(e: Throwable) {
                    collectListLiveData.postValue(null)
                }
            })
    }

    fun getCollectListLiveData(): MutableLiveData<List<String>> {
        return collectListLiveData
    }

    fun getRecommendLiveData(): MutableLiveData<List<String>> {
        return recommendLiveData
    }

    fun getRecommends() {
        RetrofitClient.create(ContractApi2::class.java).getDefaultCollection()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<List<String>?>(BaseApplication.context) {
                override fun doNext(list: List<String>?) {
                    // Posts the response unchanged, including null or an empty list; unlike
                    // getCollectList, an empty list is not mapped to null.
                    recommendLiveData.postValue(list)
                }

                override fun error(e: Throwable) {
                    recommendLiveData.postValue(null)
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun batchSymbols(symbols: List<String>) {
        val map: MutableMap<String, String> = HashMap()
        // Symbols are sent as one comma-separated string
        var coins = ""
        // For example, ["BTC", "ETH"] builds "BTC,ETH,", with a trailing comma after the last
        // symbol.
        for (coin in symbols) {
            coins += coin + ","
        }
        map["instrumentNames"] = coins
        RetrofitClient.create(ContractApi2::class.java).editCollection(map)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any?>(BaseApplication.context) {
                override fun doNext(o: Any?) {
                    batchSymbolsLiveData.postValue(1)
                }

                override fun error(e: Throwable) {
                    batchSymbolsLiveData.postValue(0)
                }
            })
    }

    fun addToCollection(coin: String){
        // A logged-out user gets an early return, so no request is sent and batchSymbolsLiveData
        // receives no value.
        if(!UserSession.isLoggedIn()){
            return
        }
        val map: MutableMap<String, String> = HashMap()
        map["instrumentName"] = coin
        RetrofitClient.create(ContractApi2::class.java).uncheckCollection(map)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any?>(BaseApplication.context) {
                override fun doNext(o: Any?) {
                    batchSymbolsLiveData.postValue(1)
                }

                override fun error(e: Throwable) {
                    batchSymbolsLiveData.postValue(0)
                }
            })
    }

    fun removeFromCollection(coin: String){
        // As in addToCollection, a logged-out user gets an early return: no request is sent and
        // observers receive nothing.
        if(!UserSession.isLoggedIn()){
            return
        }
        val map: MutableMap<String, String> = HashMap()
        map["instrumentName"] = coin
        RetrofitClient.create(ContractApi2::class.java).checkCollection(map)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any?>(BaseApplication.context) {
                override fun doNext(o: Any?) {
                    batchSymbolsLiveData.postValue(1)
                }

                override fun error(e: Throwable) {
                    batchSymbolsLiveData.postValue(0)
                }
            })
    }

}
