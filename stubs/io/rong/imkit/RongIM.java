// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): connect, status listener and logout, kept in process with no server.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

/**
 * With no IM server to reach, a non-empty token "connects" at once: the status listener hears
 * CONNECTING then CONNECTED and the callback gets the database opened and a success with no user id.
 * An empty token fails with RC_CONN_TOKEN_INCORRECT. logout() reports UNCONNECTED.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static RongIMClient.ConnectionStatusListener statusListener;

    private static RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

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
