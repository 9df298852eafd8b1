/*
 * Base for client commands, holding the payload string that each constructor passes in.
 */
package com.bravavik.android.command;

public abstract class BaseCommand implements ClientCommand {

    public String data;

    public BaseCommand(String data) {
        this.data = data;
    }
}
