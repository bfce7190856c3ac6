// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): the Image message row provider.
package io.rong.imkit.conversation.messgelist.provider;

import io.rong.message.ImageMessage;

/**
 * Binds nothing, so the row stays blank, unlike the real kit's image provider.
 */
public class ImageMessageItemProvider extends BaseMessageItemProvider<ImageMessage> {

    public ImageMessageItemProvider() {
        super(ImageMessage.class);
    }
}
