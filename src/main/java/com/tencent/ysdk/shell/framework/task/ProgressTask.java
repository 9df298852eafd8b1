/*
 * Tracks how many steps a named task has finished; subclasses supply the total and the remaining
 * count, and run does the work. count can be raised by increment or recomputed by syncCount.
 */
package com.tencent.ysdk.shell.framework.task;

/**
 * 有明确执行进度的任务的抽象
 *
 */
public abstract class ProgressTask {
    public int count = 0;
    public String name = "";

    public ProgressTask(String name) {
        setName(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 任务总数
     */
    public abstract int getTotal();

    /**
     * 当前剩余的任务数
     */
    public abstract int getBaseline();

    /**
     * 已完成的任务数
     */
    public final int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public final void increment() {
        count++;
    }

    /**
     * 根据当前的剩余任务数更新已完成的任务数
     */
    public void syncCount() {
        // This overwrites any earlier increments; for example, a total of 10 with 4 remaining
        // gives 6.
        count = getTotal() - getBaseline();
    }

    public final void resetCount() {
        count = 0;
    }

    public abstract void run();
}
