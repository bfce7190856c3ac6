package com.mob.tools.log;

/**
 * 输出日志的类
 *
 * @see com.mob.tools.log.Logger#setWriter(LogPrinter)
 * @see      Logger#setDefaultWriter(LogPrinter)
 */
public interface LogPrinter {
	/**
	 * These are values for the priority argument of write. Logger passes LEVEL_LOW for ordinary
	 * logs and LEVEL_MEDIUM only from crash(). The level argument carries an android.util.Log
	 * constant.
	 */
	int LEVEL_LOW = 0;
	int LEVEL_MEDIUM = 1;
	int LEVEL_HIGH = 2;

	/**
	 * 写入日志
	 *
	 * @param tag 日志的tag
	 * @param level 日志的等级
	 * @param priority 优先级
	 * @param target 目标对象
	 * @param msg 日志内容
	 */
	void write(String tag, int level, int priority, String target, String msg);

}
