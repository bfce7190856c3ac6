/*
 * Installs itself as the process-wide default uncaught-exception handler, reports each crash
 * through ErrorReporter and then passes the crash on to the handler it replaced.
 */
package com.mob.tools.log;

import com.mob.tools.ErrorReporter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static Thread.UncaughtExceptionHandler defaultHandler;

	private static boolean installed = false;
	private static boolean verbose = false;

	private CrashHandler() {
	}

	/**
	 * 关闭崩溃信息的额外日志输出
	 */
	public static void disableVerbose() {
		verbose = false;
	}

	/**
	 * 标记为已安装，之后install()不再替换默认的异常处理器
	 */
	public static void markInstalled() {
		installed = true;
	}

	/**
	 * 开启崩溃信息的额外日志输出
	 */
	public static void enableVerbose() {
		verbose = true;
	}

	/**
	 * 未标记为已安装时，替换默认的未捕获异常处理器，原处理器仍会被调用
	 */
	public static void install() {
		// The instanceof test stops a second install from saving a CrashHandler as defaultHandler,
		// which would make uncaughtException call itself; markInstalled skips replacement
		// entirely.
		if (!installed && !(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		if (verbose) {
			ErrorReporter.getInstance().logError(ex);
		}
		// The crash is reported whether or not verbose is set; verbose only adds the logError
		// entry first.
		ErrorReporter.getInstance().crash(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, ex);
		}
	}
}
