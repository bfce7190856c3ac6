/*
 * Constants for the WebSocket code: close codes 1000 and 1001, the RFC 6455 normal-closure and
 * going-away codes; connection states from -1 (none) to 2 (closing); and close-reason texts.
 */
package io.lorravan.contract.net.websocket;

public class WebSocketConstants {

    class CloseCode {
        public static final int normalClosure = 1000;
        public static final int goingAway = 1001;
    }

    public static final int stateClosing = 2;
    public static final int stateOpen = 1;
    public static final int stateClosed = 0;
    public static final int stateNone = -1;


    class CloseReason {
        public static final String abnormalCloseReason = "abnormal close";
        public static final String normalCloseReason = "normal close";
    }

}
