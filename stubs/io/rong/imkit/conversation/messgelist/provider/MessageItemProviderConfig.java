// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): how a message row is laid out.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    /**
     * This is the only flag here, while the real config has more.
     */
    public boolean showPortrait = true;
}
