package com.tencent.ysdk.shell.framework.j;

/**
 * The view side of a view binding: a(listener) binds the listener (an a_2) to the view.
 */
public interface b {
    void a(Object listener);
}
