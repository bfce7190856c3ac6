// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): the File message row provider.
package io.rong.imkit.conversation.messgelist.provider;

import io.rong.message.FileMessage;

/**
 * Binds nothing, so the row stays blank, unlike the real kit's provider, which shows the file.
 */
public class FileMessageItemProvider extends BaseMessageItemProvider<FileMessage> {

    public FileMessageItemProvider() {
        super(FileMessage.class);
    }
}
