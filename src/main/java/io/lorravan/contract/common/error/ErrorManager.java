/*
 * Runs each error through a fixed, ordered chain of handlers and posts it to Bugly via CrashReport
 * only when none claims it. Building the singleton installs handleError as RxJava's global error
 * handler, so the first getInstance call wires it up.
 */
package io.lorravan.contract.common.error;

import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

/**
 * @class: ErrorManager
 * @class describe: 全局错误处理，未被处理的错误上报 Bugly
 */

public class ErrorManager {

    private static final List<ErrorHandler> handlers = new ArrayList<>();

    /**
     * Created in field order before the static block fills the list; the constructor only
     * registers the callback and does not read the list.
     */
    private static ErrorManager INSTANCE = new ErrorManager();

    static {
        //checking network error and other exceptions first
        handlers.add(new NetworkErrorHandler());
        handlers.add(new CanceledErrorHandler());
        //checking domain exceptions later
        handlers.add(new ApiExceptionHandler());
        //for server errors
        handlers.add(new ServerErrorHandler());
    }

    private ErrorManager() {
        RxJavaPlugins.setErrorHandler(this::handleError);
    }

    public static ErrorManager getInstance() {
        return INSTANCE;
    }

    public boolean tryHandle(Throwable exc) {
        // First match wins, so later handlers with side effects, such as logging or recording, run
        // only if earlier ones decline.
        for (final ErrorHandler handler : handlers) {
            if (handler.canHandle(exc)) {
                return true;
            }
        }
        return false;
    }

    public void handleError(Throwable exc) {
        if (!tryHandle(exc)) {
            CrashReport.postCatchedException(exc);
        }

    }

}
