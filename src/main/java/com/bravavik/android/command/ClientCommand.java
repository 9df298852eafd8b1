/*
 * Contract for a client command: execute performs its action and returns nothing.
 */
package com.bravavik.android.command;

/**
 * 客户端命令接口
 */
public interface ClientCommand {
    public void execute();
}
