/*
 * Hands out shared threading resources from one lazily built instance: the main looper, three
 * named background looper threads, handlers for delayed posts and a pool of low-priority worker
 * threads. Delays in milliseconds run on the main looper, while delays given in seconds run on the
 * temp looper. Each looper thread, handler and the pool is created on first use and then reused.
 */
package com.bravavik.android.f0;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    public static volatile ThreadManager sInstance;
    public ExecutorService executor;
    public Handler timerHandler;
    public HandlerThread bgThread = null;
    public HandlerThread requestThread = null;
    public HandlerThread tempThread = null;
    public Handler delayHandler;

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance
     * once they skip the lock.
     */
    public static ThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Index 0 gives the main looper, 1 and 2 their own threads, and any other value shares the
     * temp thread; the lock keeps a thread from being created and started twice.
     */
    public synchronized Looper getLooper(int i) {
        HandlerThread handlerThread;
        if (i == 0) {
            return Looper.getMainLooper();
        }
        if (i == 1) {
            if (this.bgThread == null) {
                HandlerThread handlerThread2 = new HandlerThread("YSDK_BG");
                this.bgThread = handlerThread2;
                handlerThread2.start();
            }
            handlerThread = this.bgThread;
        } else if (i == 2) {
            if (this.requestThread == null) {
                HandlerThread handlerThread3 = new HandlerThread("YSDK_REQUEST");
                this.requestThread = handlerThread3;
                handlerThread3.start();
            }
            handlerThread = this.requestThread;
        } else {
            if (this.tempThread == null) {
                HandlerThread handlerThread4 = new HandlerThread("YSDK_TEMP");
                this.tempThread = handlerThread4;
                handlerThread4.start();
            }
            handlerThread = this.tempThread;
        }
        return handlerThread.getLooper();
    }

    /**
     * Builds a new main-thread handler on every call; failures are printed rather than thrown.
     */
    public void postToMain(Runnable runnable) {
        try {
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay is in milliseconds and the runnable runs on the main thread.
     */
    public void postDelayed(Runnable runnable, int i) {
        if (this.delayHandler == null) {
            this.delayHandler = new Handler(getLooper(0));
        }
        this.delayHandler.postDelayed(runnable, i);
    }

    public static class DefaultThreadFactory implements ThreadFactory {
        public final String namePrefix;
        public final ThreadGroup group;
        public final AtomicInteger poolNumber = new AtomicInteger(1);
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        public DefaultThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // poolNumber belongs to each factory, so every prefix ends in pool-1; the first thread
            // is then named YSDK_TEMP_THREADS- pool-11.
            this.namePrefix = "YSDK_TEMP_THREADS- pool-" + this.poolNumber.getAndIncrement();
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 leaves the size to the runtime; threads are then forced to be
            // non-daemon and to priority 1, the lowest Java thread priority.
            Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 1) {
                thread.setPriority(1);
            }
            return thread;
        }
    }

    public void execute(Runnable runnable) {
        synchronized (this) {
            if (this.executor == null) {
                try {
                    // At most three tasks run at once; if building that pool throws, an unbounded
                    // cached pool is used instead.
                    this.executor = Executors.newFixedThreadPool(3, new DefaultThreadFactory());
                } catch (Throwable unused) {
                    this.executor = Executors.newCachedThreadPool(new DefaultThreadFactory());
                }
            }
        }
        // Submission runs outside the lock; a rejected or failed submit is printed and the task is
        // dropped.
        try {
            this.executor.submit(runnable);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void postDelayedSeconds(Runnable runnable, int i) {
        if (this.timerHandler == null) {
            this.timerHandler = new Handler(getLooper(3));
        }
        // Seconds become milliseconds, so 5 gives 5000; the task runs on the temp looper chosen by
        // index 3.
        this.timerHandler.postDelayed(runnable, i * 1000);
    }
}
