/*
 * Processes items from one producer on several threads: of, consumeWith and then withThreads or
 * executeDefault build a task around a producer callable and a consumer. execute starts the
 * workers, each taking the next item while holding the producer's lock and then passing it to the
 * consumer outside that lock, so consumption runs concurrently. The calling thread blocks until
 * every worker has ended and then rethrows a recorded failure, if any.
 */
package com.mob.tools.aggregate;

public class Parallel {

    public static class ParallelTask<W> {

        private Tasks.ThrowingCallable<W> source;
        private Tasks.ThrowingConsumer<W> consumer;
        private int threadCount;
        /**
         * Set by a failing worker; once set, the other workers stop before taking another item.
         */
        private Throwable error;
        /**
         * Changed only under the task's monitor; counts workers that have ended.
         */
        private int finished;

        ParallelTask(Tasks.ThrowingCallable<W> source, Tasks.ThrowingConsumer<W> consumer, int threadCount) {
            this.source = source;
            this.consumer = consumer;
            this.threadCount = threadCount;
        }

        /**
         * The monitor stays held while workers start, so no worker can increment finished or
         * notify before wait() releases it, and the final notify cannot be missed. With a
         * threadCount of 0 no worker starts and execute returns at once.
         */
        public synchronized void execute() throws Throwable {
            // A null producer or consumer returns at once without starting any thread.
            if (source == null || consumer == null) {
                return;
            }
            finished = 0;
            // A negative threadCount behaves like 0: no worker starts and the wait loop below is
            // skipped.
            for (int i = 0; i < this.threadCount; i++) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            while (error == null) {
                                W item;
                                // Serializes producer calls, so the producer needs no locking of
                                // its own.
                                synchronized (source) {
                                    item = source.call();
                                }
                                // Each worker stops only on its own null, so the producer must
                                // keep returning null once exhausted, once for every worker.
                                if (item == null) {
                                    break;
                                }
                                consumer.call(item);
                            }
                        } catch (Throwable t) {
                            error = t;
                        }
                        synchronized (ParallelTask.this) {
                            finished++;
                            if (finished == threadCount) {
                                ParallelTask.this.notify();
                            }
                        }
                    }

                }.start();
            }
            while (finished < threadCount) {
                wait();
            }
            if (error != null) {
                // append the caller's frames to the worker's stack trace
                StackTraceElement[] pst = Thread.currentThread().getStackTrace();
                StackTraceElement[] cst = error.getStackTrace();
                // Example: a 4-frame worker trace and a 10-frame caller trace give 12 frames,
                // since the first two caller entries are dropped.
                StackTraceElement[] nst = new StackTraceElement[cst.length + pst.length - 2];
                System.arraycopy(cst, 0, nst, 0, cst.length);
                System.arraycopy(pst, 2, nst, cst.length, pst.length - 2);
                error.setStackTrace(nst);
                throw error;
            }
        }
    }

    public static class ParallelConfig<W> {

        private Tasks.ThrowingCallable<W> source;
        private Tasks.ThrowingConsumer<W> consumer;

        ParallelConfig(Tasks.ThrowingCallable<W> source, Tasks.ThrowingConsumer<W> consumer) {
            this.source = source;
            this.consumer = consumer;
        }

        public ParallelTask<W> withThreads(int threadCount) {
            return new ParallelTask<W>(source, consumer, threadCount);
        }

        public void executeDefault() throws Throwable {
            // Runs immediately with five threads, whereas withThreads returns a task for a later
            // execute call.
            new ParallelTask<W>(source, consumer, 5).execute();
        }
    }

    public static class ParallelSource<W> {

        private Tasks.ThrowingCallable<W> source;

        ParallelSource(Tasks.ThrowingCallable<W> source) {
            this.source = source;
        }

        public ParallelConfig<W> consumeWith(Tasks.ThrowingConsumer<W> consumer) {
            return new ParallelConfig<W>(source, consumer);
        }
    }

    public static <W> ParallelSource<W> of(Tasks.ThrowingCallable<W> source) {
        return new ParallelSource<W>(source);
    }

}
