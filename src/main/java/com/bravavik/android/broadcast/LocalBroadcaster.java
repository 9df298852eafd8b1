package com.bravavik.android.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts that stay inside the app: each intent is limited to this app's package before it is
 * sent, so only the app's own receivers see it.
 */
public class LocalBroadcaster {
    public static volatile LocalBroadcaster instance;

    public final Context context;

    public LocalBroadcaster(Context context) {
        this.context = context;
    }

    public static LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalBroadcaster.class) {
                if (instance == null) {
                    instance = new LocalBroadcaster(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
