// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): the HQVoice message row provider.
package io.rong.imkit.conversation.messgelist.provider;

import io.rong.message.HQVoiceMessage;

/**
 * Binds nothing, so the row stays blank, unlike the real kit's voice provider.
 */
public class HQVoiceMessageItemProvider extends BaseMessageItemProvider<HQVoiceMessage> {

    public HQVoiceMessageItemProvider() {
        super(HQVoiceMessage.class);
    }
}
