/*
 * Runs code that may throw any Throwable: attempt and attemptRun capture a value or the failure in
 * a Result, while runQuietly, runInBackground and callOrNull discard failures.
 */
package com.mob.tools.aggregate;

public class Tasks {

    public interface ThrowingCallable<R> {

        R call() throws Throwable;
    }

    public interface ThrowingRunnable {

        void call() throws Throwable;
    }

    public interface ThrowingConsumer<R> {

        void call(R obj) throws Throwable;
    }

    public static class Result<R> {
        private R value;
        private Throwable error;

        public R getValue() {
            return value;
        }

        public void rethrow() {
            if (error != null) {
                // Wraps the error in a new RuntimeException even when it already is one.
                throw new RuntimeException(error);
            }
        }

        public Throwable getError() {
            return error;
        }

    }

    public static <R> Result<R> attempt(ThrowingCallable<R> op) {
        Result<R> result = new Result<R>();
        try {
            result.value = op.call();
        } catch (Throwable t) {
            // Catches every Throwable, Errors included, and leaves value null.
            result.error = t;
        }
        return result;
    }

    public static Result<Void> attemptRun(ThrowingRunnable op) {
        Result<Void> result = new Result<Void>();
        try {
            op.call();
        } catch (Throwable t) {
            result.error = t;
        }
        return result;
    }

    public static void runQuietly(ThrowingRunnable op) {
        try {
            op.call();
        } catch (Throwable t) {
        }
    }

    public static void runInBackground(final ThrowingRunnable op) {
        // Starts a new thread for each call; failures are swallowed by runQuietly.
        new Thread() {

            @Override
            public void run() {
                runQuietly(op);
            }
        }.start();
    }

    public static <R> R callOrNull(ThrowingCallable<R> callable) {
        Result<R> result = attempt(callable);
        // Null both on failure and when the callable itself returned null.
        return result.getValue();
    }

}
