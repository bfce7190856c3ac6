/*
 * Wraps an AsyncWsManager WebSocket for one URL, built in the constructor. It runs on an OkHttp
 * client limited to RESTRICTED_TLS, uses Conscrypt as the TLS provider and adds device headers to
 * the handshake request. Binary frames are gunzipped to UTF-8 on a single worker thread. Frames
 * containing "ping" are answered with a copy where "ping" becomes "pong", and every other
 * non-blank payload goes to the WSCallBack. Callers pass the callback to open, which reconnects;
 * send falls back to open when no message could be sent, and close and isConnected delegate to the
 * manager.
 */
package io.lorravan.contract.manager

import android.os.Build
import io.lorravan.contract.common.CommonRegistry
import io.lorravan.contract.common.utlis.LogUtils
import io.lorravan.contract.net.websocket.AsyncWsManager
import io.lorravan.contract.net.websocket.WebSocketListener
import io.lorravan.contract.util.GzipUtils
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.ByteString
import org.conscrypt.Conscrypt
import java.security.Security
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager

class WSHelper(val url: String) {

    val TAG = WSHelper::class.java.simpleName

    /**
     * A single thread decodes frames one at a time in arrival order. WSCallBack.onMessage
     * therefore runs on this thread, not on the socket's callback thread.
     */
    var threadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    var wsManager: AsyncWsManager? = null

    /**
     * Set only by open. Until then, opens and messages reach no callback because of the ?. calls.
     */
    private var wsCallBack: WSCallBack? = null;


    init {
        val builder = AsyncWsManager.AsyncWsManagerBuilder(CommonRegistry.instance.commonInterface?.getApp());
        val okhttpBuilder = OkHttpClient().newBuilder()
        okhttpBuilder.connectionSpecs(
            Collections.singletonList(ConnectionSpec.RESTRICTED_TLS)
        );

// 注册Conscrypt提供者
        val conscryptProvider = Conscrypt.newProvider()
        // The registration is process-wide: Conscrypt is placed ahead of other providers for every
        // JCA lookup in the app. Security.insertProviderAt returns -1 without changing anything
        // when a provider of that name is already installed.
        Security.insertProviderAt(conscryptProvider, 1)

// 创建X509TrustManager
        val tm = Conscrypt.getDefaultX509TrustManager()

// 创建SSLContext并使用Conscrypt提供者
        val context = SSLContext.getInstance("TLS", conscryptProvider)
        // Null key managers mean no client certificate is offered. Server trust comes from
        // Conscrypt's default X509 trust manager.
        context.init(null, arrayOf<TrustManager>(tm), null)

// 创建自定义SSLSocketFactory
        val customSSLFactory = TlsSocketFactory(context.socketFactory)

// 配置OkHttpClient
        val client = okhttpBuilder
            .sslSocketFactory(
                customSSLFactory,
                Conscrypt.getDefaultX509TrustManager()
            )
            .hostnameVerifier { hostname, session ->
               return@hostnameVerifier verifyHostname(hostname,session)
            }
            .addInterceptor {
               // As an application interceptor, it adds the headers to the upgrade request of
               // every connect and reconnect.
               return@addInterceptor addCommonHeaders(it)
            }
            .retryOnConnectionFailure(true)
            .build()

        wsManager = builder
            .setOkHttpClient(
                client
            )
            .setReconnect(true)
            .setUrl(url)
            .build()


        wsManager?.setWebSocketListener(object : WebSocketListener() {
            override fun onOpenResponse(response: Response) {
                wsCallBack?.onResponse(response)
            }

            override fun onTextMessage(text: String) {

            }

            // Decoding runs on threadExecutor so the listener callback returns at once.
            override fun onBytesMessage(bytes: ByteString) {
                threadExecutor.execute {
                    executeMessage(bytes);
                }
            }

            override fun onClosing(code: Int, reason: String?) {
                LogUtils.log("$TAG--onClosing--code: $code, reason: $reason")
            }

            // Fires on every successful open, including the first, so work placed in onReconnect
            // runs again after each reconnect.
            override fun onOpen() {
                wsCallBack?.onReconnect()
                LogUtils.log("$TAG--onReconnect")
            }

            override fun onClosed(code: Int, reason: String?) {
                LogUtils.log("$TAG--onClosed--code: $code, reason: $reason")
            }

            override fun onFailure(t: Throwable, response: Response?) {
                LogUtils.log("$TAG--onFailure--throwable: $t, response: $response")
            }

        })
    }

    /**
     * Delegates to the platform's default verifier, so the certificate must match the requested
     * host name.
     */
    private fun verifyHostname(hostname: String?, session: SSLSession?): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    /**
     * The last header's name comes from appSecret and its value from getHeaderExchangeId. Both,
     * like user-agent, fall back to an empty string when the interfaces are absent.
     */
    private fun addCommonHeaders(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val requestBuilder = original.newBuilder()
            .header("device_version", Build.VERSION.SDK_INT.toString())
            .header("device_type", "android")
            .header("device_name", Build.MODEL)
            .header("user-agent", CommonRegistry.instance.httpInterface?.userAgent?:"")


        requestBuilder.header(
            CommonRegistry.instance.commonInterface?.appSecret?:"", CommonRegistry.instance.commonInterface?.getHeaderExchangeId()?:""
        )

        return chain.proceed(requestBuilder.build())
    }

    private fun executeMessage(bytes: ByteString) {
        if (bytes == null) {
            return
        }
        val data = GzipUtils.gunzipToUtf8String(bytes.toByteArray())
        if (data.isNullOrBlank()) {
            return
        }
        // Any payload containing "ping" is echoed with every occurrence replaced. For example,
        // {"ping":17} is sent back as {"pong":17} and never reaches onMessage.
        if (data.contains("ping")) {
            val replace = data.replace("ping", "pong")
            send(replace)
        } else {
            wsCallBack?.onMessage(data)
        }
    }

    fun open(wsCallBack: WSCallBack?) {
        // The callback is stored before reconnecting so events from the new connection reach it.
        // Connection errors are swallowed and show only through isConnected and the onFailure log.
        this.wsCallBack = wsCallBack
        try {
            wsManager?.reconnect()
        } catch (ignore: Exception) {
        }
    }

    fun send(str: String) {
        // The result is null when wsManager is null because of the ?. call. In that case open is
        // retried with the stored callback and the message itself is not resent.
        var reconnect = wsManager?.sendMessage(str)
        if (reconnect == null) {
            open(wsCallBack)
        }
    }

    fun close() {
        wsManager?.close()
    }

    fun isConnected(): Boolean {
        return wsManager?.isConnected ?: false
    }

    interface WSCallBack {
        fun onReconnect();
        fun onMessage(message: String);
        fun onResponse(response: Response);
    }

}
