/*
 * Base class that turns OkHttp results into calls on the Android main thread. onResponse reads the
 * body on the caller's thread and lets the shared code interceptors claim a 200 response.
 * Otherwise it posts a SUCCESS message that ends in onSuccess. The onRequstFailure overloads post
 * a FAIL message that ends in onFailure, and they report the exception. The interceptor and
 * handler lists are static, so all subclasses share one set, copied from CommonRegistry when the
 * class is first initialised.
 */
package io.lorravan.contract.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bumptech.glide.load.HttpException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.BuglyLog;

import kotlin.Triple;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.code.CodeHandler;
import io.lorravan.contract.common.interceptor.CodeInterceptor;
import io.lorravan.contract.common.log.AppLogger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class HttpCallback {

    /**
     * Consulted in list order on each 200 response; the first interceptor that returns true stops
     * delivery, and later ones are not asked.
     */
    public static final List<CodeInterceptor> interceptors = new ArrayList<>();
    public static final List<CodeHandler> codeHandlers = new ArrayList<>();

    static {
        // Runs at class initialisation, so CommonRegistry's http interface must already be
        // available when HttpCallback is first used.
        interceptors.addAll(CommonRegistry.instance.getHttpInterface().getCodeInterceptors());
        codeHandlers.addAll(CommonRegistry.instance.getHttpInterface().getCodeHandlers());
    }

    private static final int SUCCESS = 1;
    private static final int FAIL = 2;
    /**
     * Bound to the main looper, so onSuccess and onFailure run on the UI thread; an Exception
     * thrown by either is caught and logged here rather than reaching the looper.
     */
    private static final Handler btHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    try {
                        Pair<HttpCallback, String> callBack = (Pair<HttpCallback, String>) msg.obj;
                        callBack.first.onSuccess((String) callBack.second);
                    } catch (Exception e) {
                        BuglyLog.e("callBackSuccess", e.getMessage());
                        CommonRegistry.instance.getCommonInterface().getContext().reportException(e);
                        AppLogger2.getInstance().logInfo(e.getMessage());
                    }
                    break;
                case FAIL:
                    try {
                        Triple<HttpCallback, Call, IOException> callBack = (Triple<HttpCallback, Call, IOException>) msg.obj;
                        callBack.getFirst().onFailure(callBack.getSecond(), callBack.getThird());
                    } catch (NullPointerException e) {
                        BuglyLog.e("callBackFail", e.getMessage());
                    } catch (Exception e) {
                        BuglyLog.e("callBackFail", e.getMessage());
                        CommonRegistry.instance.getCommonInterface().getContext().reportException(e);
                        AppLogger2.getInstance().logInfo(e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public abstract void onSuccess(String result) throws Exception;

    /**
     * Reports a non-success HTTP status; the HttpException is an IOException, so it travels in the
     * same FAIL triple as a transport failure.
     */
    public void onRequstFailure(final Call call, final HttpException e) {
        Message btMsgFail = Message.obtain(btHandler);
        btMsgFail.what = FAIL;
        Triple<HttpCallback, Call, HttpException> callInfo = new Triple(
                this, call, e);
        btMsgFail.obj = callInfo;
        btMsgFail.sendToTarget();
        CommonRegistry.instance.getCommonInterface().getContext().reportException(e);
    }

    public abstract void onFailure(Call call, IOException e);

    public void onResponse(Call call, Response response) throws Exception {
        // The body can be read only once, so this one string feeds both the interceptor check and
        // onSuccess.
        String result = response.body().string();
        int code = response.code();
        if (code == 200) {
            try {
                // If the body isn't JSON, the parse throws, the catch prints it, and the response
                // still goes to onSuccess; a response is dropped only when its code parses and an
                // interceptor claims it.
                BaseHttpResult checkResult = new Gson().fromJson(result,
                        new TypeToken<BaseHttpResult>() {
                        }.getType());
                if (checkResult != null) {//检测拦截器
                    for (CodeInterceptor interceptor : interceptors) {
                        if (interceptor.intercept(checkResult.code)) {
                            return;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            Message msg = btHandler.obtainMessage();
            msg.what = SUCCESS;
            Pair<HttpCallback, String> callBack = new Pair<HttpCallback, String>(
                    this, result);
            msg.obj = callBack;
            btHandler.sendMessage(msg);
        } else {
            // A status that CodeHandler doesn't claim is delivered twice: the raw body goes to
            // onSuccess and an HttpException goes to onFailure, in that order, since both messages
            // join the same queue. A claimed status produces neither call.
            if (!CodeHandler.isCodeHandled(code)) {
                Message msg = btHandler.obtainMessage();
                msg.what = SUCCESS;
                Pair<HttpCallback, String> callBack = new Pair<HttpCallback, String>(
                        this, result);
                msg.obj = callBack;
                btHandler.sendMessage(msg);
                onRequstFailure(call, new HttpException(response.request().url().toString(), code));
            }
        }
    }

    public void onRequstFailure(Call call, IOException e, String url) {
        Message btMsgFail = Message.obtain(btHandler);
        btMsgFail.what = FAIL;
        Triple<HttpCallback, Call, IOException> callInfo = new Triple(
                this, call, e);
        btMsgFail.obj = callInfo;
        btMsgFail.sendToTarget();
        CommonRegistry.instance.getCommonInterface().getContext().reportException(e);
    }
}
