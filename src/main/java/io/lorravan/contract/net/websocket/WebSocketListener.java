package io.lorravan.contract.net.websocket;

import l.f0;

import m.p_2;

/**
 * Every callback has an empty default, so subclasses override only the events they need.
 */
public abstract class WebSocketListener {

    public void onOpenResponse(f0 okHttpResponse) {
    }

    public void onOpen() {
    }

    public void onClosing(int closeCode, String reason) {
    }

    public void onClosed(int closeCode, String reason) {
    }

    public void onFailure(Throwable error, f0 receivedResponse) {
    }

    public void onTextMessage(String payload) {
    }

    public void onBytesMessage(p_2 payload) {
    }
}
