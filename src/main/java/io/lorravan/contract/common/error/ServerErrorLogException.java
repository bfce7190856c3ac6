/*
 * An IOException whose construction writes every server error stored by ServerErrorHandler to
 * BuglyLog under the serverError tag, in list order; its message is fixed.
 */
package io.lorravan.contract.common.error;

import com.tencent.bugly.crashreport.BuglyLog;

import java.io.IOException;
import java.util.List;

/**
 * @class: ServerErrorLogException
 * @class describe: 将之前记录的服务器错误写入 Bugly 日志
 */

public class ServerErrorLogException extends IOException {
    public ServerErrorLogException() {
        super("BuglyCacheException");
        List<String> serverErrors = ServerErrorHandler.getServerErrors();
        if (serverErrors != null) {
            for (String errMsg : serverErrors) {
                BuglyLog.e("serverError", errMsg);
            }
        }
    }
}
