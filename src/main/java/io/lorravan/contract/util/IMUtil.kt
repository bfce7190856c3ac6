/*
 * Tracks the RongIM login state and caches the user's own IM account info. getIMAccountAndToken
 * returns cached info or fetches it, login connects with a token through rongConnectListener,
 * which passes the result on to each callback in rongConnectObservers, and the status listener
 * keeps loginStatus in step. logout clears the cache and observers before leaving the SDK.
 */
package io.lorravan.contract.util

import android.content.Context
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.common.bean.all.IMInfo
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.session.UserSession
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

object IMUtil {
    /**
     * Written by every fetch in requestIMInfo, so a null response also clears it; reset on logout.
     */
    var imAccountInfo: IMInfo? = null// 龙云IM账号信息
        private set
    /**
     * True after connect success or a CONNECTED status, false after an error or any other status;
     * login relies on it to skip reconnecting.
     */
    var loginStatus: Boolean = false

    /**
     * The info callbacks do nothing by default, so callers override only the one their request
     * delivers; onFailed must be implemented.
     */
    abstract class OnIMInfoResponse {
        open fun onMyInfoReceived(myImInfo: IMInfo) {}
        open fun onOppositeInfoReceived(oppositeIMInfo: IMInfo) {}
        abstract fun onFailed()
    }



    fun logout() {
        imAccountInfo = null
        // Clearing the observers keeps callbacks from this session from firing on a later login.
        rongConnectObservers.clear()
        RongIM.getInstance().logout()
    }

    fun setIMStatusListener() {
        RongIM.setConnectionStatusListener(this.connectionStatusListener)
    }

    private val connectionStatusListener = RongIMClient.ConnectionStatusListener {
        updateLoginStatus(it)
    }
    /**
     * Duplicates are not filtered, so a callback added twice gets each connect event twice.
     */
    val rongConnectObservers = ArrayList<RongIMClient.ConnectCallback>()

    private fun requestIMInfo(context: Context, callback: OnIMInfoResponse?) {
        // Work runs on the IO scheduler and results arrive on the main thread.
        RetrofitClient.create(ContractApi2::class.java).getOtcImToken("ry")
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        object : ErrorObserver<IMInfo?>(context) {
            override fun error(e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
                callback?.onFailed()
            }

            // A null body is stored too and reported as onFailed.
            override fun doNext(data: IMInfo?) {
                imAccountInfo = data
                imAccountInfo?.let {
                    callback?.onMyInfoReceived(it)
                } ?: run {
                    callback?.onFailed()
                }
            }

        })

    }

    // Forwards the connection result to every registered observer
    val rongConnectListener = object : RongIMClient.ConnectCallback() {
        override fun onDatabaseOpened(databaseOpenStatus: RongIMClient.DatabaseOpenStatus) {
            for (rongConnectObserver in rongConnectObservers) {
                rongConnectObserver.onDatabaseOpened(
                    databaseOpenStatus
                )
            }
        }

        override fun onError(connectionErrorCode: RongIMClient.ConnectionErrorCode) {
            loginStatus = false
            for (rongConnectObserver in rongConnectObservers) {
                rongConnectObserver.onError(
                    connectionErrorCode
                )
            }
        }

        override fun onSuccess(userId: String?) {
            loginStatus = true
            for (rongConnectObserver in rongConnectObservers) {
                rongConnectObserver.onSuccess(
                    userId
                )
            }
        }

    }


    fun login(token: String) {

        if (loginStatus == true) {
            // No reconnect happens here; observers get onSuccess at once with the cached accid,
            // which is null if no info is cached.
            rongConnectListener.onSuccess(imAccountInfo?.accid)
            return
        } else {
            // The status listener is set before connecting so status changes during the connect
            // update loginStatus.
            IMUtil.setIMStatusListener()
            RongIM.connect(token, rongConnectListener)
        }


    }


    private fun updateLoginStatus(connectStatus:RongIMClient.ConnectionStatusListener.ConnectionStatus){
        loginStatus = if (connectStatus==RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED){
            true
        }else{
            false
        }
    }





     fun getIMAccountAndToken(context: Context, callback: OnIMInfoResponse?) {

        // A logged-out caller gets onFailed only, with no cached info and no request.
        if (!UserSession.isLoggedIn()) {
            callback?.onFailed()
            return
        }

         // Cached info is returned synchronously; otherwise the callback fires later, after the
         // request.
         imAccountInfo?.let {
             callback?.onMyInfoReceived(it)
             return
         } ?: run {
             requestIMInfo(context, callback)
             return
         }
    }



     /**
      * Not gated on login state and not cached, so each call sends a request; the returned string
      * becomes the first IMInfo argument with an empty second one.
      */
     fun requestOppositeIMAccountID(context: Context, userid: String, callback: OnIMInfoResponse?) {
        RetrofitClient.create(ContractApi2::class.java).getImAccountToken(userid, "ry")
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        object : ErrorObserver<String>(context) {
            override fun error(e: Throwable?) {
                callback?.onFailed()
            }

            override fun doNext(data: String) {
                callback?.onOppositeInfoReceived(IMInfo(data, ""))
            }

        })
    }


}
