/*
 * Runs a set of network probes and reports each one to a TransferView as a tag, a success flag and
 * an elapsed time in milliseconds. Three probes go through HttpClient with a NetCanaryBaseCallback
 * that times from its own construction. detectOss times a plain HttpURLConnection on an RxJava io
 * thread, and getIpInfo fetches the public address and region for display; both deliver on the
 * main thread. The view is reached through a weak reference, so results that arrive after it is
 * gone are dropped.
 */
package io.lorravan.contract.presenter

import android.util.Pair
import com.alibaba.fastjson.JSON
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.base.app.BaseApplication
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.view.TransferView
import io.lorravan.contract.util.ColorStyleUtils
import okhttp3.Call
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.TreeMap

class NetCanaryPresenter : MvpBasePresenter<TransferView> {

    /**
     * Attaches the view before any probe runs, since every result is routed through it.
     */
    constructor(view: TransferView?, activity: BaseActivity?) {
        attachView(view)
        this.baseActivity = activity
    }

    fun getUserBalances() {
        // When logged out nothing is reported for the app_a tag, so the view keeps whatever it
        // showed for it.
        if (!UserSession.isLoggedIn()) return
        val params: TreeMap<String, String> = TreeMap()
        HttpClient.getInstance().requestByUrl(
            "v1/asset/accounts/balances",
            params,
            NetCanaryBaseCallback(mvpView, "app_a")
        )
    }

    fun detectOss() {
        // Taken before subscribing, so the reported time covers the thread hand-off and the
        // connection as well as the response.
        val startTime = System.currentTimeMillis()
        Observable.create(Observable.OnSubscribe { subscriber: Subscriber<in Any> -> checkConnectivity(subscriber) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Subscriber<Any>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        mvpView?.get()?.showTransferResult("app_o", false, 0)
                    }

                    override fun onNext(o: Any) {
                        val responseCode = (o as Number).toInt()
                        // Only HTTP 200 counts as reachable; any other code, or any error reaching
                        // onError, reports failure with 0 ms.
                        if (responseCode == 200) {
                            mvpView?.get()?.showTransferResult(
                                "app_o",
                                true,
                                System.currentTimeMillis() - startTime
                            )
                        } else {
                            mvpView?.get()?.showTransferResult("app_o", false, 0)
                        }
                    }
                }
            )
    }

    fun getInstruments() {
        val params: TreeMap<String, String> = TreeMap()
        HttpClient.getInstance().requestByUrl(
            "v1/cfd/public/instruments",
            params,
            NetCanaryBaseCallback(mvpView, "app_c")
        )
    }

    fun getIpInfo() {
        Observable.create(Observable.OnSubscribe { subscriber: Subscriber<in Pair<String, String>> ->
            fetchIpInfo(subscriber)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Pair<String, String>>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // Placeholder values shown when the lookup fails.
                    mvpView?.get()?.showMessage("0.0.0.0")
                    mvpView?.get()?.showAddress("unknown")
                }

                override fun onNext(t: Pair<String, String>) {
                    mvpView?.get()?.showMessage(t.first)
                    mvpView?.get()?.showAddress(t.second)
                }
            })
    }

    fun getPlanTradePosition() {
        if (!UserSession.isLoggedIn()) return

        val params: TreeMap<String, String> = TreeMap()
        HttpClient.getInstance().requestByUrl(
            String.format(
                "v1/cfd/trade/positions?positionType=%s&page=1&pageSize=300&positionModel=%s&contractType=%s",
                "plan", 0, "0"
            ),
            params,
            NetCanaryBaseCallback(mvpView, "app_t")
        )
    }

    /**
     * Emits only the status code and never reads the body; the 60 s limit covers connecting only,
     * as no read timeout is set.
     */
    private fun checkConnectivity(subscriber: Subscriber<in Any>) {
        val url = URL("http://ip-api.com/json/?lang=zh-CN")
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.setRequestMethod("GET")
        urlConnection.setConnectTimeout(60000)
        urlConnection.connect()
        subscriber.onNext(urlConnection.getResponseCode())
        subscriber.onCompleted()
    }

    /**
     * Asks ip-api.com for the caller's public address in the app's locale and emits the query
     * field as the IP, paired with region name and city.
     */
    private fun fetchIpInfo(subscriber: Subscriber<in Pair<String, String>>) {
        try {
            val url =
                URL("http://ip-api.com/json/?lang=" +
                        ColorStyleUtils.getLocaleCode(BaseApplication.appContext))
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.setRequestMethod("GET")
            urlConnection.setConnectTimeout(60000)
            val inputStream = urlConnection.getInputStream()
            if (urlConnection.getResponseCode() != 200) {
                subscriber.onError(Exception())
            }
            val buffer = ByteArray(1024)
            val sb = StringBuffer()
            var len: Int
            while ((inputStream.read(buffer).also { len = it }) != -1) {
                sb.append(String(buffer, 0, len, StandardCharsets.UTF_8))
            }
            inputStream.close()
            val json = JSON.parseObject(sb.toString())
            val ip = json.getString("query")
            val city = json.getString("city")
            val regionName = json.getString("regionName")
            AppLogger.getInstance().logError(TAG, "ip : $ip")
            AppLogger.getInstance().logError(TAG, "city : $city")
            // Region and city are joined with no separator, so Ontario and Toronto give
            // OntarioToronto; a missing field appears as the text null.
            subscriber.onNext(Pair(ip, regionName + city))
            subscriber.onCompleted()
        } catch (e: MalformedURLException) {
            subscriber.onError(Exception())
        } catch (e: IOException) {
            subscriber.onError(Exception())
        }
    }

    private class NetCanaryBaseCallback(
        val viewRef: WeakReference<TransferView>?,
        val name: String
    ) : HttpCallback() {
        /**
         * Set when the callback is built, just before requestByUrl, so the elapsed time spans the
         * whole request.
         */
        val startTime = System.currentTimeMillis()

        override fun onFailure(call: Call?, e: IOException?) {
            viewRef?.get()?.showTransferResult(name, false, 0)
        }

        /**
         * The body is ignored: any successful response counts, and only its timing is reported.
         */
        override fun onSuccess(bean: String?) {
            viewRef?.get()?.showTransferResult(
                name, true, System.currentTimeMillis() - startTime
            )
        }
    }

    companion object {
        private const val TAG = "NetCanaryActivity"
    }
}
