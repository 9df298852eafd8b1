package com.tencent.ysdk.shell.framework.floatingwindow;

/**
 * A floating-window task of a given kind whose show() builds and shows the view.
 */
public abstract class BaseFloatingWindowTask implements FloatingWindowTask {
    public final int type;

    public BaseFloatingWindowTask(int type) {
        this.type = type;
    }

    public abstract void show();

    @Override
    public int getPriority() {
        return type;
    }

    @Override
    public void execute() {
        show();
    }
}
