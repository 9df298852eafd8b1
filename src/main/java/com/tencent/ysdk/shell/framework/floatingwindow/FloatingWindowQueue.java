/*
 * Runs floating-window tasks one at a time on the main thread. enqueue() adds each task with a
 * sequence number and posts a drain() only when none is pending or running. The heap, counter and
 * flag are guarded by the pending lock, and tasks execute outside it.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.os.Handler;
import android.os.Looper;

import com.bravavik.android.log.Logger2;

import java.util.PriorityQueue;

/**
 * The floating-window queue: tasks run one after another on the main thread, so icon, message
 * and ad windows never race to be added. Tasks waiting together run by their getPriority()
 * (lower first), then in the order given.
 */
public class FloatingWindowQueue {
    public static FloatingWindowQueue instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PriorityQueue<Entry> pending = new PriorityQueue<>();
    public long sequence = 0;
    /**
     * True from the enqueue that posts a drain until drain() finds the heap empty, so at most one
     * drain is posted or running at a time.
     */
    public boolean draining = false;

    public static synchronized FloatingWindowQueue getInstance() {
        if (instance == null) {
            instance = new FloatingWindowQueue();
        }
        return instance;
    }

    public void enqueue(FloatingWindowTask task) {
        if (task == null) {
            return;
        }
        synchronized (pending) {
            pending.add(new Entry(task, sequence++));
            if (draining) {
                return;
            }
            draining = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        });
    }

    public final void drain() {
        while (true) {
            Entry next;
            synchronized (pending) {
                // The flag is cleared in the same locked block as the empty poll. A racing enqueue
                // therefore either lands before this poll and is run here, or sees false and posts
                // a new drain.
                next = pending.poll();
                if (next == null) {
                    draining = false;
                    return;
                }
            }
            try {
                next.task.execute();
            } catch (Exception e) {
                Logger2.error("YSDK FloatingWindow", e);
            }
        }
    }

    public static final class Entry implements Comparable<Entry> {
        public final FloatingWindowTask task;
        public final long order;

        Entry(FloatingWindowTask task, long order) {
            this.task = task;
            this.order = order;
        }

        @Override
        public int compareTo(Entry other) {
            // Priority comes first, then enqueue order: an ad (3) queued before an icon (1) still
            // runs after it when both wait together.
            if (task.getPriority() != other.task.getPriority()) {
                return task.getPriority() < other.task.getPriority() ? -1 : 1;
            }
            return Long.compare(order, other.order);
        }
    }
}
