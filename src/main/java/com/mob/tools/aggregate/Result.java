/*
 * Holds a possibly null value; valueOr and ifPresent treat null as absent, and ifPresent's
 * runnable never receives the value.
 */
package com.mob.tools.aggregate;

public class Result<R> {

	private R value;

	public Result(R value) {
		this.value = value;
	}

	public R getValue() {
		return value;
	}

	public R valueOr(R alt) {
		return value != null ? value : alt;
	}

	public void ifPresent(Tasks.ThrowingRunnable runnable) {
		if (value != null) {
			Tasks.runQuietly(runnable);
		}
	}
}
