/*
 * Base handler that claims nothing but IOExceptions; canHandle is final and hands each IOException
 * to the subclass's handleIOException, returning false for any other throwable.
 */
package io.lorravan.contract.common.error;

import java.io.IOException;

/**
 * @class: IOExceptionHandler
 * @class describe: IoException处理
 */

public abstract class IOExceptionHandler implements ErrorHandler {

    @Override
    public final boolean canHandle(final Throwable th) {
        if (th instanceof IOException) {
            return handleIOException((IOException) th);
        }
        return false;
    }

    public abstract boolean handleIOException(final IOException exc);
}
