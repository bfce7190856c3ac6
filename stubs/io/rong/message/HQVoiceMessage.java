// Stand-in for the RongCloud IM message types (io.rong.message, a hosted IM service no registry serves): the HQVoice message content the OTC chat rows bind.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class HQVoiceMessage extends MessageContent {
}
