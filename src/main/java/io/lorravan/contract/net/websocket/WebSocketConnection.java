package io.lorravan.contract.net.websocket;

import l.j0;

import m.p_2;

interface WebSocketConnection {
    void connect();

    void cancel();

    /**
     * Returns whether the message was accepted for sending.
     */
    boolean sendMessage(String message);

    boolean sendBytes(p_2 bytes);

    void closeWithCode(int associatedCode);

    int getQueueSize();

    boolean isOpen();

    j0 getRequest();
}
