/*
 * Treats an IOException whose message is exactly "Canceled" as handled, so ErrorManager stops
 * there and reports nothing.
 */
package io.lorravan.contract.common.error;

import java.io.IOException;

/**
 * @class: CanceledErrorHandler
 * @class describe: 取消操作的错误进行处理
 */
public class CanceledErrorHandler extends IOExceptionHandler {

    @Override
    public boolean handleIOException(final IOException exc) {
        return "Canceled".equals(exc.getMessage());
    }
}
