/*
 * Lazy singleton Logger: getInstance builds the one instance under the class lock, and getTag
 * fixes its log tag.
 */
package com.mob.tools;

import com.mob.tools.log.Logger;

/**
 * Process-wide Logger that CrashHandler writes uncaught exceptions to.
 */
public class ErrorReporter extends Logger {
	private static ErrorReporter instance;

	private ErrorReporter() {
	}

	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	@Override
	protected String getTag() {
		return "ErrorReporter";
	}
}
