// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): the Text message row provider.
package io.rong.imkit.conversation.messgelist.provider;

import io.rong.message.TextMessage;

public class TextMessageItemProvider extends BaseMessageItemProvider<TextMessage> {
}
