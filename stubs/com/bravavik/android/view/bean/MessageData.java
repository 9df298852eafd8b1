/*
 * : a message an ad's
 * page sends to the app.
 */
package com.bravavik.android.view.bean;

public class MessageData {
}
