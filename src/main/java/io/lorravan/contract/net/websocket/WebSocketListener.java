/*
 * Base class for WebSocket event callbacks in which every method is empty, so subclasses override
 * only the events they need: open, closing, closed, failure, and text or binary messages.
 */
package io.lorravan.contract.net.websocket;

import okhttp3.Response;

import okio.ByteString;

public abstract class WebSocketListener {

    public void onOpenResponse(Response okHttpResponse) {
    }

    public void onOpen() {
    }

    public void onClosing(int closeCode, String reason) {
    }

    public void onClosed(int closeCode, String reason) {
    }

    public void onFailure(Throwable error, Response receivedResponse) {
    }

    public void onTextMessage(String payload) {
    }

    public void onBytesMessage(ByteString payload) {
    }
}
