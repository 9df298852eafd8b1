/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): a message an ad's
 * page sends to the app.
 */
package com.bravavik.android.view.bean;

public class MessageData {
}
