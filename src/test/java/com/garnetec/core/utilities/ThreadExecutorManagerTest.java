/*
 * Checks that the ThreadExecutorManager singleton runs submitted work off the calling thread and
 * refuses work with null once destroyed. It also checks that getInstance then gives a manager that
 * takes work again.
 */
package com.garnetec.core.utilities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadExecutorManagerTest {

    @Test
    public void runsWorkInTheBackgroundUntilDestroyed() throws Exception {
        ThreadExecutorManager manager = ThreadExecutorManager.getInstance();
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Thread> worker = new AtomicReference<>();
        assertNotNull(manager.submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread());
                done.countDown();
            }
        }));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The worker thread is read after await, and the latch makes its write visible here; it
        // must differ from the test thread.
        assertNotSame(Thread.currentThread(), worker.get());

        // Holding the lock that getInstance takes to build a new instance keeps the app's other
        // threads from building one (and clearing the destroyed flag) before the check.
        synchronized (ThreadExecutorManager.class) {
            ThreadExecutorManager.onDestroy();
            // The old instance refuses work after onDestroy.
            assertNull(manager.submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                }
            }));
        }
        assertNotNull(ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
            }
        }));
    }
}
