// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): connect, status listener and logout kept in process; the app's message row providers and notification interceptor; a message from the other side is notified unless the interceptor takes it.
package io.rong.imkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.notification.DefaultInterceptor;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * With no IM server to reach, a non-empty token (the one the exchange hands out) "connects" at
 * once: the status listener hears CONNECTING then CONNECTED and the callback gets the database
 * opened and a success with no user id. An empty token fails with RC_CONN_TOKEN_INCORRECT.
 * logout() reports UNCONNECTED.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static RongIMClient.ConnectionStatusListener statusListener;

    private static RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;

    private static Context appContext;

    private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();
    private DefaultInterceptor interceptor = new DefaultInterceptor();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Once, at the start of the app: messages from the other side are notified from then on. */
    public static void init(Context context) {
        // Takes no app key and only registers a listener that raises a notification for each
        // message from the other side, unlike the real RongIM.init, which needs the app key of the
        // RongCloud application.
        if (appContext == null) RongIMClient.addOnReceiveMessageListener((message, left) -> {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                INSTANCE.notifyMessage(message);
            }
            return false;
        });
        appContext = context.getApplicationContext();
    }

    /** A provider replaces the kit's own for the messages it shows. */
    public void addMessageProvider(BaseMessageItemProvider<?> provider) {
        providers.removeIf(p -> p.getClass() == provider.getClass());
        providers.add(0, provider);
    }

    public BaseMessageItemProvider<?> getMessageProvider(MessageContent content) {
        for (BaseMessageItemProvider<?> p : providers) {
            if (p.isItemViewType(content)) return p;
        }
        return null;
    }

    public void setNotificationInterceptor(DefaultInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    private void notifyMessage(Message message) {
        if (appContext == null || interceptor.isNotificationIntercepted(message)) return;
        Intent open = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        PendingIntent pending = interceptor.onPendingIntent(
                PendingIntent.getActivity(appContext, 0, open, PendingIntent.FLAG_IMMUTABLE), open);
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("im", "IM", NotificationManager.IMPORTANCE_DEFAULT));
        MessageContent content = message.getContent();
        manager.notify(message.getTargetId().hashCode(), new Notification.Builder(appContext, "im")
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(message.getTargetId())
                .setContentText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "")
                .setContentIntent(pending)
                .build());
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Answers at once on the calling thread and hands onSuccess a null user id, unlike the real
     * kit, which connects to the RongCloud server and reports the connected user's id later.
     */
    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            }
            return INSTANCE;
        }
        setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING);
        if (callback != null) {
            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        }
        setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(null);
        }
        return INSTANCE;
    }

    public void logout() {
        setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    private static void setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }
}
