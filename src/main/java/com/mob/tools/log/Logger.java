package com.mob.tools.log;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * 基础日志输出类，日志通过{@link LogPrinter}输出
 * <p>
 *     使用示例:
 * </p>
 *
 * <pre class="prettyprint">
 *         Logger logger = Logger.getLogger("SomeTag");
 *         Logger.setDefaultWriter(new LogPrinter() { // 于所有日志的统一输出
 *              \@Override
 *              public void write(String tag, int level, int priority, String target, String msg) {
 *              }
 *          });
 *         logger.setWriter(new LogPrinter() { // 针对当前日志的独立输出
 *              \@Override
 *              public void write(String tag, int level, int priority, String target, String msg) {
 *              }
 *          });
 *         Logger.disable(); // 禁止一切日志输出
 * </pre>
 */
public abstract class Logger {

	/**
	 * Shared fallback writer for every Logger that has no writer of its own.
	 */
	private static LogPrinter defaultWriter;
	/**
	 * Once set, nothing here clears this flag. Every log method then returns 0 before formatting
	 * anything.
	 */
	private static boolean disabled;

	static {
		// Loading the Logger class calls CrashHandler.install, so first use of any Logger replaces
		// the default uncaught exception handler unless markInstalled ran earlier.
		CrashHandler.install();
	}

	/**
	 * Holds one Logger per tag for the life of the process. All access goes through
	 * synchronized(loggers).
	 */
	private static HashMap<String, Logger> loggers = new HashMap<String, Logger>();

	private LogPrinter writer;

	/**
	 * 初始化方法，不做任何处理
	 *
	 * @param ctx 上下文环境
	 */
	public static void init(Context ctx) {
	}

	public static void configure(String tag, LogPrinter writer) {
		// Creates the logger for the tag if it does not exist yet.
		getLogger(tag).setWriter(writer);
	}

	/**
	 * 获取一个Logger对象，用于日志输出
	 *
	 * @param tag 日志对应的tag标签，一般以类名为主，也没有做强制标准
	 */
	public static Logger getLogger(String tag) {
		// The lock makes check-then-put atomic, so two threads asking for the same tag get the
		// same instance.
		synchronized (loggers) {
			Logger logger = loggers.get(tag);
			if (logger == null) {
				// This copy is captured by the anonymous subclass and fixes the tag for the
				// logger's lifetime.
				final String t = tag;
				logger = new Logger() {
					@Override
					protected String getTag() {
						return t;
					}
				};
				loggers.put(tag, logger);
			}
			return logger;
		}
	}

	protected static Logger getLogger(String tag, boolean processTag) {
		// processTag is ignored, and the result is the same as getLogger(tag).
		return getLogger(tag);
	}

	/**
	 * 设置全局的writer对象，多个logger设置过writer时，使用自己的writer，否则使用这个
	 *
	 * @param writer 自定义的日志输出对象
	 */
	public static <W extends LogPrinter> W setDefaultWriter(W writer) {
		// The writer is returned unchanged so callers can keep a reference in one expression.
		defaultWriter = writer;
		return writer;
	}

	/**
	 * 关闭所有日志输出
	 */
	public static void disable() {
		disabled = true;
	}

	/**
	 * 获取日志输出时，对应的tag标记，不同的Logger应该不同
	 */
	protected abstract String getTag();

	/**
	 * 设置当前Logger的日志输出对象，优先于全局的writer
	 */
	public Logger setWriter(LogPrinter writer) {
		// Passing null falls back to the default writer.
		this.writer = writer;
		return this;
	}

	/**
	 * 输出info日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int info(Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		// A null formatOrMessage throws NullPointerException here. String.format runs only when
		// args are given. For example, info("50%") logs "50%" as is, while info("50%", x) goes
		// through String.format.
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		return emit(Log.INFO, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出info日志
	 *
	 * @param tr 需要输出的异常信息
	 * @return 0
	 */
	public final int info(Throwable tr) {
		if (disabled) {
			return 0;
		}
		// A null throwable yields an empty trace.
		return emit(Log.INFO, LogPrinter.LEVEL_LOW, stackTraceOf(tr));
	}

	/**
	 * 输出info日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int info(Throwable tr, Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		// The trace goes after a newline, so a null tr leaves a trailing newline.
		msg += '\n' + stackTraceOf(tr);
		return emit(Log.INFO, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出debug日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int debug(Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		return emit(Log.DEBUG, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出debug日志
	 *
	 * @param tr 需要输出的异常信息
	 * @return 0
	 */
	public final int debug(Throwable tr) {
		if (disabled) {
			return 0;
		}
		return emit(Log.DEBUG, LogPrinter.LEVEL_LOW, stackTraceOf(tr));
	}

	/**
	 * 输出debug日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int debug(Throwable tr, Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		msg += '\n' + stackTraceOf(tr);
		return emit(Log.DEBUG, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出warn日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int warn(Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		return emit(Log.WARN, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出warn日志
	 *
	 * @param tr 需要输出的异常
	 * @return 0
	 */
	public final int warn(Throwable tr) {
		if (disabled) {
			return 0;
		}
		return emit(Log.WARN, LogPrinter.LEVEL_LOW, stackTraceOf(tr));
	}

	/**
	 * 输出warn日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int warn(Throwable tr, Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		msg += '\n' + stackTraceOf(tr);
		return emit(Log.WARN, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出warn日志
	 *
	 * @param msg 日志内容
	 * @return 0
	 */
	public final int warn(String msg) {
		if (disabled) {
			return 0;
		}
		// No formatting is done, so % sequences are kept literally. A null msg becomes the text
		// "null" when emit concatenates it.
		return emit(Log.WARN, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出error日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int error(Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		return emit(Log.ERROR, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出error日志
	 *
	 * @param tr 需要输出的异常
	 * @return 0
	 */
	public final int error(Throwable tr) {
		if (disabled) {
			return 0;
		}
		return emit(Log.ERROR, LogPrinter.LEVEL_LOW, stackTraceOf(tr));
	}

	/**
	 * 输出error日志，子类可重写
	 *
	 * @param tr 需要输出的异常
	 * @return 0
	 */
	public int logError(Throwable tr) {
		// This method is not final, so subclasses can override it. By default it produces the same
		// output as error(Throwable).
		if (disabled) {
			return 0;
		}
		return emit(Log.ERROR, LogPrinter.LEVEL_LOW, stackTraceOf(tr));
	}

	/**
	 * 以priority为{@link LogPrinter#LEVEL_MEDIUM}输出error日志
	 *
	 * @param tr 需要输出的异常
	 * @return 0
	 */
	public final int crash(Throwable tr) {
		if (disabled) {
			return 0;
		}
		// This is the only method that emits with LEVEL_MEDIUM priority.
		return emit(Log.ERROR, LogPrinter.LEVEL_MEDIUM, stackTraceOf(tr));
	}

	/**
	 * 输出error日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int error(Throwable tr, Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		msg += '\n' + stackTraceOf(tr);
		return emit(Log.ERROR, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出verbose日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int verbose(Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		return emit(Log.VERBOSE, LogPrinter.LEVEL_LOW, msg);
	}

	/**
	 * 输出verbose日志
	 *
	 * @param tr 需要输出的异常
	 * @return 0
	 */
	public final int verbose(Throwable tr) {
		if (disabled) {
			return 0;
		}
		return emit(Log.VERBOSE, LogPrinter.LEVEL_LOW, stackTraceOf(tr));
	}

	/**
	 * 输出verbose日志
	 *
	 * @param formatOrMessage 日志内容，如果有占位符，则使用{@link String#format(String, Object...)}格式化内容
	 * @param args 用于格式化内容的参数
	 * @return 0
	 */
	public final int verbose(Throwable tr, Object formatOrMessage, Object... args) {
		if (disabled) {
			return 0;
		}
		String msgStr = formatOrMessage.toString();
		String msg;
		if (args.length > 0) {
			msg = String.format(msgStr, args);
		} else {
			msg = msgStr;
		}
		msg += '\n' + stackTraceOf(tr);
		return emit(Log.VERBOSE, LogPrinter.LEVEL_LOW, msg);
	}

	// 异常链中含有UnknownHostException时返回空串
	private String stackTraceOf(Throwable tr) {
		if (tr == null) {
			return "";
		}
		Throwable causeOf = tr;
		try {
			// Walks the whole cause chain before formatting, so an UnknownHostException nested at
			// any depth suppresses the trace.
			while (causeOf != null) {
				if (causeOf instanceof UnknownHostException) {
					return "";
				}
				causeOf = causeOf.getCause();
			}
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			// The trace is printed into memory and flushed before reading the result.
			tr.printStackTrace(pw);
			pw.flush();
			String result = writer.toString();
			writer.close();
			return result;
		} catch (Throwable t) {
			// Failure while building the trace never propagates. OOM gets fixed text, and any
			// other failure returns its message, which may be null.
			if (t instanceof OutOfMemoryError) {
				return "getStackTraceString oom";
			}
			return t.getMessage();
		}

	}

	private int emit(int level, int priority, String msg) {
		String caller = Thread.currentThread().getName();
		// The calling thread's name is prefixed. For example, "hello" on the main thread becomes
		// "main hello".
		msg = caller + " " + msg;
		String tag = getTag();
		// The per-logger writer wins. The default is read on every call, so a later
		// setDefaultWriter affects existing loggers.
		LogPrinter writer = this.writer != null ? this.writer : defaultWriter;
		// With no writer the message is dropped, and nothing is sent to android.util.Log directly.
		if (writer != null) {
			// target is always passed as null.
			writer.write(tag, level, priority, null, msg);
		}
		return 0;
	}

}
