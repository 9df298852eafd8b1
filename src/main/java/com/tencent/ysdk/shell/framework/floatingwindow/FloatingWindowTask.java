package com.tencent.ysdk.shell.framework.floatingwindow;

/**
 * A task for the FloatingWindowQueue: getPriority() is its kind/priority (1 icon, 2 message,
 * 3 image ad; lower runs first among tasks waiting together), execute() shows the window.
 */
public interface FloatingWindowTask {
    int getPriority();

    void execute();
}
