package com.tencent.ysdk.shell.framework.j;

/**
 * The listener side of a view binding: onBound() is called once the view has bound it.
 */
public interface BindListener {
    void onBound();
}
