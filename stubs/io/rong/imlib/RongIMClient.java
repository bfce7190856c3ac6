// Stand-in for the RongCloud IM client library (io.rong.imlib, a hosted IM service no registry serves): the connect callback and connection-status types IMUtil uses, and each conversation kept in memory (messages sent, messages the other side delivers, unread counts).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static final List<OnReceiveMessageListener> receivers = new CopyOnWriteArrayList<>();

    /** type:targetId -> the conversation's messages, oldest first */
    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receivers.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receivers.remove(listener);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    /**
     * Returns a copy of the whole conversation at once, unlike the real call, which is
     * asynchronous, pages by count and answers through a callback.
     */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = conversations.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Sends a message of ours into its conversation. */
    public void sendMessage(Message message) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        store(message);
    }

    /** What the IM service delivers: a message from the other side, unread until its conversation is shown. */
    public void deliver(Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        synchronized (this) {
            unread.merge(key(message.getConversationType(), message.getTargetId()), 1, Integer::sum);
        }
        store(message);
    }

    private void store(Message message) {
        synchronized (this) {
            conversations.computeIfAbsent(key(message.getConversationType(), message.getTargetId()), k -> new ArrayList<>()).add(message);
        }
        // Listeners hear sent messages too, unlike the real client, whose OnReceiveMessageListener
        // hears only incoming ones.
        for (OnReceiveMessageListener r : receivers) {
            r.onReceived(message, 0);
        }
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        unread.remove(key(type, targetId));
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count;
        synchronized (this) {
            count = unread.getOrDefault(key(type, targetId), 0);
        }
        if (callback != null) {
            callback.onSuccess(count);
        }
    }

    /** Told of every message stored, sent or delivered. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONN_TOKEN_EXPIRE, RC_CONNECTION_EXIST, UNKNOWN
    }

    public abstract static class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }
}
