package com.tencent.ysdk.shell.framework.m;

import android.os.Handler;

import com.bravavik.android.log.Logger2;
import com.tencent.ysdk.shell.framework.task.ProgressTask;

import java.util.HashMap;

/**
 * Runs named periodic tasks on the shell's background looper: a task runs every PERIOD_MS until
 * its count of used attempts reaches its total or it is cancelled by name. Scheduling a task
 * replaces the one of the same name.
 */
public class TaskScheduler {
    public static final long PERIOD_MS = 60 * 60 * 1000L;

    public static volatile TaskScheduler instance = null;

    public final HashMap<String, Runnable> runners = new HashMap<String, Runnable>();
    public final HashMap<String, ProgressTask> tasks = new HashMap<String, ProgressTask>();
    public Handler handler;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public final synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(1));
        }
        return handler;
    }

    /** Schedules task, replacing the one of the same name; its first run is one period away. */
    public synchronized void schedule(final ProgressTask task) {
        final String name = task.getName();
        cancel(name);
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                synchronized (TaskScheduler.this) {
                    if (runners.get(name) != this) {
                        return;
                    }
                    if (task.getCount() >= task.getTotal()) {
                        Logger2.info("YSDK_TASK", name + " done after " + task.getCount());
                        runners.remove(name);
                        tasks.remove(name);
                        return;
                    }
                    handler().postDelayed(this, PERIOD_MS);
                }
                task.run();
            }
        };
        runners.put(name, runner);
        tasks.put(name, task);
        handler().postDelayed(runner, PERIOD_MS);
    }

    /** Cancels the task of that name, if any. */
    public synchronized void cancel(String name) {
        Runnable runner = runners.remove(name);
        tasks.remove(name);
        if (runner != null) {
            handler().removeCallbacks(runner);
        }
    }

    /** The scheduled task of that name, or null. */
    public synchronized ProgressTask getTask(String name) {
        return tasks.get(name);
    }
}
