/*
 * Package-private contract for a WebSocket connection: connect, cancel or close with a code, send
 * text or bytes, and query open state and queue size.
 */
package io.lorravan.contract.net.websocket;

import okhttp3.WebSocket;

import okio.ByteString;

interface WebSocketConnection {
    void connect();

    void cancel();

    boolean sendMessage(String message);

    boolean sendBytes(ByteString bytes);

    void closeWithCode(int associatedCode);

    int getQueueSize();

    boolean isOpen();

    WebSocket getRequest();
}
