package com.bravavik.android.m4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The two threads the ad backend's client works on: one background thread for requests, and the
 * main looper for the results.
 */
public final class AppExecutors {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppExecutors() {
    }

    public static Executor ioThread() {
        return IO;
    }

    public static Executor mainThread() {
        return MAIN::post;
    }
}
