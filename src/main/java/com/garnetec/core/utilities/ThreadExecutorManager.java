/*
 * Keeps one ThreadPoolExecutor for the application's background work, and most callers reach it
 * through submitBackgroundThread. The pool's subclass records the futures it has submitted, logs
 * peak queue and thread counts, and rethrows a task's failure from afterExecute. Futures
 * registered with addCancelingThread, and every future during shutdown, are treated as cancelled
 * on purpose rather than as failures. onDestroy shuts the pool down and drops the instance, and a
 * later getInstance builds a fresh one.
 */
package com.garnetec.core.utilities;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ThreadExecutorManager {

    private static final String TAG = ThreadExecutorManager.class.getSimpleName();

    /**
     * Set to true by onDestroy and back to false only when a new instance is constructed.
     */
    private static boolean mIsDestroyed;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ThreadExecutorManager instance;
    /**
     * Futures whose cancellation is expected; afterExecute swallows their CancellationException
     * and removes them.
     */
    private final LinkedBlockingQueue<Future> cancelingThread = new LinkedBlockingQueue<Future>();

    public static ThreadExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ThreadExecutorManager.class) {
                if (instance == null) {
                    instance = new ThreadExecutorManager();
                }
            }
        }
        return instance;
    }

    private ThreadExecutorManager() {

        mIsDestroyed = false;

        // 60 core threads, 80 maximum, 180 s keep-alive. Because the work queue is unbounded, the
        // pool does not start threads beyond the 60 core threads; further tasks wait in the queue.
        this.backgroundThreadExecutor = new ThreadPoolExecutor(60, 80, 180, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {

            // Futures from submit that afterExecute has not yet removed; shutdownNow cancels each
            // of them.
            private final LinkedBlockingQueue<Future> executingThreads = new LinkedBlockingQueue<Future>();
            private boolean mShutdownProcess = false;
            // Peak values are kept only for the log line in submit.
            private int executingQueueMaxSize = 0;
            private int awaitQueueMaxSize = 0;
            private int activeThreadsMaxSize = 0;

            @Override
            public Future<?> submit(Runnable task) {

                // After shutdownNow, submit returns null instead of rejecting the task, which
                // matches the null that submitBackgroundThread returns.
                if (mShutdownProcess) return null;

                if (executingThreads.size() > executingQueueMaxSize) {
                    executingQueueMaxSize = executingThreads.size();
                }
                if (getQueue().size() > awaitQueueMaxSize) {
                    awaitQueueMaxSize = getQueue().size();
                }
                if (getActiveCount() > activeThreadsMaxSize) {
                    activeThreadsMaxSize = getActiveCount();
                }

                GarnetecLogger.logInfo("DBG TEM",
                        "Submit thread" +
                                "\nActive threads count:" + getActiveCount() + " MAX count:" + activeThreadsMaxSize +
                                "\nExecuting queue size:" + executingThreads.size() + " MAX size:" + executingQueueMaxSize +
                                "\nAwait queue size:" + getQueue().size() + " MAX size:" + awaitQueueMaxSize);

                // super.submit wraps the task in a future, and that same object is the Runnable
                // later passed to afterExecute, which lets contains(r) match it.
                Future future = super.submit(task);
                executingThreads.add(future);
                return future;
            }

            @Override
            protected synchronized void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);

                if (executingThreads.contains(r)) {
                    executingThreads.remove(r);
                }

                // Submitted tasks store their exceptions inside the future, so t arrives as null;
                // get on the finished future returns at once and exposes the failure.
                if (t == null && r instanceof Future<?>) {
                    try {
                        ((Future<?>) r).get();
                    } catch (CancellationException ce) {
                        // Cancellation during shutdown, or of a future registered through
                        // addCancelingThread, is not reported; any other cancellation is treated
                        // as a failure.
                        if (mShutdownProcess || cancelingThread.contains(r)) {
                            if (cancelingThread.contains(r)) {
                                cancelingThread.remove(r);
                            }
                        } else {
                            t = ce;
                        }
                    } catch (ExecutionException ee) {
                        t = ee.getCause();
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt(); // ignore/reset
                    }
                }
                if (t != null) {
                    // Throwing from afterExecute ends the worker thread, and ThreadPoolExecutor
                    // starts a replacement as needed.
                    throw new RuntimeException(t);
                }
            }

            @Override
            @Nonnull
            public synchronized List<Runnable> shutdownNow() {
                // Set before the pool stops so that any submit arriving during shutdown returns
                // null.
                mShutdownProcess = true;
                List<Runnable> result = super.shutdownNow();
                for (Future future : executingThreads) {
                    // Interrupts running tasks and cancels queued ones through their futures.
                    future.cancel(true);
                }
                return result;
            }

        };
    }


    private ThreadPoolExecutor backgroundThreadExecutor;

    /**
     * Also sets the destroyed flag when no instance exists, so submitBackgroundThread on a held
     * reference to the old manager returns null.
     */
    public static void onDestroy() {
        if (instance != null) {
            GarnetecLogger.logDebug(TAG, "Destroy threads");
            instance.backgroundThreadExecutor.shutdownNow();
            instance.backgroundThreadExecutor = null;
            instance = null;
        }
        mIsDestroyed = true;
    }

    @Nullable
    public Future submitBackgroundThread(Runnable runnable) {
        // Reading the field once into a local means a concurrent onDestroy that sets it to null
        // cannot cause a null dereference between the check and the submit.
        ThreadPoolExecutor executor = backgroundThreadExecutor;
        return (mIsDestroyed || executor == null) ? null : executor.submit(runnable);
    }

    /**
     * Waits for the latch through any interrupt, then sets the thread's interrupt flag again if
     * one came, so a waiting caller still learns the answer it waits for.
     */
    public static void awaitUninterruptibly(@Nonnull CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Adding the same future twice has no effect.
     */
    public void addCancelingThread(Future runnable) {
        if (!cancelingThread.contains(runnable)) {
            cancelingThread.add(runnable);
        }
    }
}
