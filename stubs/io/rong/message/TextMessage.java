// Stand-in for the RongCloud IM message types (io.rong.message, a hosted IM service no registry serves): the Text message content the OTC chat rows bind.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    private String content;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() {
        return content;
    }
}
