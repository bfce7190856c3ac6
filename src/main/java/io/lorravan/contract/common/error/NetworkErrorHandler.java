/*
 * Claims connection-level failures by logging their message to BuglyLog and returning true, which
 * keeps ErrorManager from posting them as caught exceptions.
 */
package io.lorravan.contract.common.error;

import com.tencent.bugly.crashreport.BuglyLog;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 网络错误只记录日志，视为已处理
 */
public class NetworkErrorHandler implements ErrorHandler {
    @Override
    public boolean canHandle(final Throwable th) {
        // SocketTimeoutException is not a SocketException, so it needs its own check.
        if (th instanceof UnknownHostException
                || th instanceof SocketException
                || th instanceof SocketTimeoutException
                || th instanceof SSLException) {
            BuglyLog.e("okhttp exception", th.getMessage());
            return true;
        }
        return false;
    }
}
