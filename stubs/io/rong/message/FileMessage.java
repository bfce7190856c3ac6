// Stand-in for the RongCloud IM message types (io.rong.message, a hosted IM service no registry serves): the File message content the OTC chat rows bind.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {
}
