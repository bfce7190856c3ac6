/*
 * Keeps one WebSocket connection to the address supplied by CommonRegistry and turns incoming
 * frames into EventBus events. connect builds a SocketListener and adds TLS setup for wss
 * addresses. When the socket opens, the listener signs in, subscribes to the channels and starts a
 * 10-second ping. Frames are routed by their "type" field in dispatchMessage. An abnormal close
 * stops the ping and schedules connect again through reconnectHandler, with delays that grow with
 * reconnectCount; a successful open resets the count.
 */
package io.lorravan.contract.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import com.orhanobut.logger.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.common.bean.all.NoticePushBean;
import io.lorravan.contract.common.event.AssetsChangeSocketEvent;
import io.lorravan.contract.common.event.LorravanPositionFinishEvent;
import io.lorravan.contract.common.event.NoticeReceiveEvent;
import io.lorravan.contract.common.event.PositionChangeScoketEvent;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.util.GsonHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.greenrobot.eventbus.EventBus;

public class SocketClient  {

    private static SocketClient  instance;

    private WebSocketClient socket;
    /**
     * Built with the no-argument Handler constructor, so connect runs on the looper of the thread
     * that first creates the singleton.
     */
    private Handler reconnectHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            connect();
        }
    };
    /**
     * Counts abnormal closes since the last successful open; onClose uses it to pick the reconnect
     * delay.
     */
    private int reconnectCount = 0;
    /**
     * Non-null while a heartbeat subscription exists; startHeartbeat checks it so that it never
     * starts a second one.
     */
    private Disposable heartbeat = null;
    private SocketClient (){

    }

    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }



    /**
     * Sign-in is sent before the subscriptions on the same socket. When nobody is logged in,
     * sendSignIn sends nothing and only the subscriptions go out.
     */
    private void subscribeChannels() {

        this.sendSignIn();

        // Each subscription is JSON shaped as
        // {"event":"subscribe","params":{"biz":...,"type":...,"zip":false}}. The variable names do
        // not match the channel each one requests.
        Map<String,Object> market = new HashMap<>();
            market.put("event", "subscribe");
        Map<String,Object> positionChangeParams = new HashMap<>();
        positionChangeParams.put("biz", "cfd");
        positionChangeParams.put("type", "position_change");
        positionChangeParams.put("zip", false);
        market.put("params", positionChangeParams);
        Logger.d("socketPositionChange",new Gson().toJson(market));
        send(new Gson().toJson(market));


        Map<String,Object> position = new HashMap<>();
        position.put("event", "subscribe");
        Map<String,Object> finishParams = new HashMap<>();
        finishParams.put("biz", "cfd");
        finishParams.put("type", "position_finish");
        finishParams.put("zip", false);
        position.put("params", finishParams);
        Logger.d("positionFinishMap",new Gson().toJson(position));

        send(new Gson().toJson(position));

        Map<String,Object> assetsParam = new HashMap<>();
        assetsParam.put("event", "subscribe");
        Map<String,Object> assetsParams = new HashMap<>();
        assetsParams.put("biz", "cfd");
        assetsParams.put("type", "assets");
        assetsParams.put("zip", false);
        assetsParam.put("params", assetsParams);
        send(new Gson().toJson(assetsParam));

        Map<String,Object> orgPosition = new HashMap<>();
        orgPosition.put("event", "subscribe");
        Map<String,Object> noticeParams = new HashMap<>();
        noticeParams.put("biz", "ex_message");
        noticeParams.put("type", "common");
        noticeParams.put("zip", false);
        orgPosition.put("params", noticeParams);

        send(new Gson().toJson(orgPosition));

        // This last message puts biz, type and zip at the top level beside an empty params map, a
        // shape that differs from the four before it.
        Map<String,Object> pushPosition = new HashMap<>();
        pushPosition.put("event", "subscribe");
        HashMap<String,Object> pushParams = new HashMap<>();
        pushPosition.put("biz", "ex_message");
        pushPosition.put("type", "personal");
        pushPosition.put("zip", false);
        pushPosition.put("params", pushParams);

        send(new Gson().toJson(pushPosition));
    }


    /**
     * The first ping goes out 10 seconds after start and then every 10 seconds. Ticks that arrive
     * while the main thread is busy are dropped rather than queued, and a tick with no open socket
     * sends nothing.
     */
    private void startHeartbeat() {
        LogUtils.log("dev:socket:startHeart");
        if (heartbeat != null) {
            return;
        }
        heartbeat = Flowable.interval(10, 10, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (socket == null) {
                            return;
                        }
                        try {
                            if (socket.isOpen()) {
                                socket.send("{event: \"ping\"}");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    /**
     * Frames without a "type", frames on the "unsubscribe" channel and frames of unknown types are
     * ignored; any parse error is printed and the frame is dropped.
     */
    private void dispatchMessage(String message) {
        LogUtils.log("dev:onReceiveMsg:"+message);
        try {
            JSONObject object = JSON.parseObject(message);
            String typeObject = object.getString("type");
            String channleObject = object.getString("channel");
            if (typeObject == null) {
                return;
            }
            if(TextUtils.equals(channleObject, "unsubscribe")){
                return;
            }
            switch(typeObject){
                case "position_change":
                    LogUtils.log("socket返回 position_change:" + message);
                    PositionChangeScoketEvent userPositionChangeSocketEvent = new PositionChangeScoketEvent();
                    EventBus.getDefault().post(userPositionChangeSocketEvent);
                    break;
                case "assets":
                    LogUtils.print("assets receive:"+message);
                    // 使用 EventBus 来发送事件
                    AssetsChangeSocketEvent assetsChangeScoketEvent = new AssetsChangeSocketEvent();
                    EventBus.getDefault().post(assetsChangeScoketEvent);
                    break;
                // A finished position also counts as a position change, so both events are posted,
                // in this order.
                case "position_finish":
                    LorravanPositionFinishEvent positionFinishEvent = JSON.parseObject(message, LorravanPositionFinishEvent.class);
                    EventBus.getDefault().post(positionFinishEvent);
                    PositionChangeScoketEvent positionChangeScoketEvent = new PositionChangeScoketEvent();
                    EventBus.getDefault().post(positionChangeScoketEvent);
                    break;
                // Both notice channels carry the notice JSON as a string in "data", which is
                // parsed with Gson; only a non-null result is posted.
                case "common":
                case "personal":
                    LogUtils.log("dev:onReceiveMsg:push");
                    String jsonStr = object.getString("data");
                    NoticePushBean notice=  GsonHelper.getInstance().parse(jsonStr, new NoticePushBean().getClass());
                    if(null !=notice){
                        EventBus.getDefault().post(new NoticeReceiveEvent(notice));
                    }

                    break;
            }
        }catch(Exception e){
          e.printStackTrace();
        }

    }

    /**
     * An existing socket is closed only when it is open; a socket that is still connecting or
     * already closed is simply replaced. Only URISyntaxException is caught here.
     */
    public void connect() {
        URI uri;
        try {
            if (socket != null) {
                if (socket.isOpen()) {
                    LogUtils.log("dev:socket:startSocket1");
                    socket.close();
                    socket = null;
                }
            }

            String socketUrl = CommonRegistry.instance.getHttpInterface().getSecret();

            uri = new URI(socketUrl);
            socket = new SocketListener(uri);
            socket.addHeader("user-agent", CommonRegistry.instance.getHttpInterface().getUserAgent());

            // Configure TLS for secure websocket connections
            if ("wss".equalsIgnoreCase(uri.getScheme())) {
                // TLS is configured only for wss; a plain ws address connects without it.
                configureTls(socket);
            }

            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }




    /**
     * The field is cleared only while the subscription is not yet disposed, so a reference that is
     * already disposed keeps startHeartbeat from starting a new ping.
     */
    public void stopHeartbeat() {
        LogUtils.log("dev:socket:stopHeart");
        if (heartbeat != null) {
            if (!heartbeat.isDisposed()) {
                heartbeat.dispose();
                heartbeat = null;
            }
        }
    }

    /**
     * A plain close() from the library reports the normal code 1000, so onClose does not schedule
     * a reconnect.
     */
    public void disconnect(){
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * Acts only on an open socket; when there is no socket, or it is closed, nothing happens and
     * connect must be called instead.
     */
    public void reconnect(){
        if(socket !=null){
            if(socket.isOpen()){
                disconnect();
                connect();
            }
        }
    }

    private class SocketListener extends WebSocketClient {

        public SocketListener(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtils.log("dev:onOpen:");
            reconnectCount = 0;
            subscribeChannels();
            startHeartbeat();
        }

        @Override
        public void onMessage(String message) {
            dispatchMessage(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtils.log("dev:onClose:" + code);
            stopHeartbeat();

            // Code 1000 is a normal close and never reconnects. Otherwise closes 1 to 10 wait 500
            // ms and closes 11 to 20 wait 1 s. After that the counter stays at 20 and each retry
            // waits 2 s, with no limit on attempts.
            if (code != 1000) {//If abnormal close
                if (reconnectCount < 10) {
                    reconnectCount++;
                    reconnectHandler.sendEmptyMessageDelayed(0, 500);
                } else if (reconnectCount >= 10 && reconnectCount < 20) {
                    reconnectCount++;
                    reconnectHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    reconnectHandler.sendEmptyMessageDelayed(0, 2 * 1000);
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            LogUtils.log("dev:socket:onError"+ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 使用 Conscrypt 的默认 X509TrustManager 配置 TLS。
     */
    void configureTls(WebSocketClient client) {
        // Inserting Conscrypt at position 1 makes it the first security provider for the whole
        // process, and this step runs on every wss connect.
        Provider conscryptProvider = Conscrypt.newProvider();
        Security.insertProviderAt(conscryptProvider, 1);

        try {
            X509TrustManager tm = Conscrypt.getDefaultX509TrustManager();
            
            // The context uses Conscrypt's default trust manager, and the other init arguments are
            // left to provider defaults. If anything here throws, setSocketFactory is never
            // reached and the client keeps its default factory.
            SSLContext sslContext = SSLContext.getInstance("TLS", conscryptProvider);
            sslContext.init(null, new TrustManager[]{tm}, null);
            
            // 使用自定义的 TlsSocketFactory 强制启用 TLS 1.2/1.3
            client.setSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the message silently when there is no socket or it is not open; nothing is queued for
     * later.
     */
    public void send(String message) {
        if(null ==socket) return;
        if (!socket.isClosed()) {
            try {
                if (socket.isOpen()) {
                    socket.send(message);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * The token comes from CommonRegistry's common interface, not from UserSession, and is sent as
     * params.token.
     */
    public void sendSignIn() {
        if(!CommonRegistry.instance.getCommonInterface().isLoggedIn()) return;
        Map<String,Object> signInMap = new HashMap<>();
        signInMap.put("event", "signin");
        Map<String,Object> signParams = new HashMap<>();
        signParams.put("token", CommonRegistry.instance.getCommonInterface().getToken());
        signInMap.put("params", signParams);
        send(new Gson().toJson(signInMap));
    }
}
