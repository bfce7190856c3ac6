/*
 * Claims every HttpException, recording a timestamped line with its status code and message in a
 * shared log of at most 64 entries that ServerErrorLogException later writes out.
 */
package io.lorravan.contract.common.error;

import com.bumptech.glide.load.HttpException;

import io.lorravan.contract.common.utlis.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @class: ServerErrorHandler
 */

public class ServerErrorHandler implements ErrorHandler {

    private static final int MAX_LOG_ENTRIES = 64;
    private static final List<String> serverErrors = new ArrayList<>(MAX_LOG_ENTRIES);
    private static long errorCount = 0;

    /**
     * Returns the live list, not a copy.
     */
    public static List<String> getServerErrors() {
        return serverErrors;
    }

    @Override
    public synchronized boolean canHandle(final Throwable th) {
        if (th instanceof HttpException) {
            final HttpException exc = (HttpException) th;
            final int code = exc.getStatusCode();
            final String errorMsg = DateUtils.formatTimestamp(System.currentTimeMillis())
                    + " Server Error "
                    + code
                    + " \n"
                    + exc.getMessage();
            // 只保留最近 MAX_LOG_ENTRIES 条，写满后循环覆盖
            if (errorCount < MAX_LOG_ENTRIES) {
                serverErrors.add(errorMsg);
            } else {
                // After the first 64 errors the slot is errorCount modulo 64: error 65 overwrites
                // index 0 and error 70 index 5, so the list is no longer in time order.
                serverErrors.set((int) (errorCount % MAX_LOG_ENTRIES), errorMsg);
            }
            errorCount++;
            return true;
        }
        return false;
    }

}
