// Stand-in for the RongCloud IM client library (io.rong.imlib, a hosted IM service no registry serves): the conversation types the OTC screens ask unread counts for.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * This enum has fewer values than the real one, which also has CHATROOM and others.
         */
        PRIVATE, GROUP, SYSTEM
    }
}
