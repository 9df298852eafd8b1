package com.tencent.ysdk.shell.framework.j;

/**
 * The view side of a view binding: bind(listener) binds the listener (a BindListener) to the view.
 */
public interface BindableView {
    void bind(Object listener);
}
