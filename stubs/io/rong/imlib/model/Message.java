// Stand-in for the RongCloud IM client library (io.rong.imlib, a hosted IM service no registry serves): a message with its direction and content.
package io.rong.imlib.model;

public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    private MessageDirection messageDirection = MessageDirection.RECEIVE;
    private MessageContent content;

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
