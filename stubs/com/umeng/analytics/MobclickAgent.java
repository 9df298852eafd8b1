/*
 * Stand-in for the Umeng analytics agent (an outside analytics service that can't be had here):
 * each event it is given is printed as "UMENG> ..." and kept in order, with the signed-in account.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static PageMode pageMode = PageMode.LEGACY_AUTO;
    public static String account;

    private static void record(String event) {
        events.add(event);
        System.out.println("UMENG> " + event);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onProfileSignIn(String id) {
        account = id;
        record("signIn " + id);
    }

    public static void onProfileSignOff() {
        record("signOff " + account);
        account = null;
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId + " channel=" + UMConfigure.channel + (account == null ? "" : " account=" + account));
    }
}
