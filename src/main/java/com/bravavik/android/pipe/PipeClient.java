package com.bravavik.android.pipe;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.sandbox.MidasPay;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's end of the pipe to the store app (its PipeService, bound by PayModule in sandbox
 * mode). A command goes over as a transaction whose code is the command number and whose data is
 * the map; the store app's answer to a pay command (a map with "callback_cmd") is the pay result
 * and goes to MidasPay.handleCallback. Events (sendEvent) are one-way notices.
 */
public class PipeClient implements ServiceConnection {
    public static volatile PipeClient instance;

    public volatile IBinder service;

    public static PipeClient getInstance() {
        if (instance == null) {
            synchronized (PipeClient.class) {
                if (instance == null) {
                    instance = new PipeClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger2.info("sandbox_pipe", "connected " + name);
        service = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger2.info("sandbox_pipe", "disconnected " + name);
        service = null;
    }

    /**
     * Sends a command and hands the store app's answer, if it is a pay result, to MidasPay.
     */
    public void send(int cmd, Map data) {
        Map answer = transact(cmd, data, 0);
        if (answer != null && !TextUtils.isEmpty((String) answer.get("callback_cmd"))) {
            MidasPay.getInstance().handleCallback(answer);
        }
    }

    public void sendEvent(int cmd, Map data) {
        transact(cmd, data, IBinder.FLAG_ONEWAY);
    }

    public final Map transact(int cmd, Map data, int flags) {
        IBinder binder = service;
        if (binder == null) {
            Logger2.error("sandbox_pipe", "pipe not connected, cmd " + cmd + " dropped");
            return null;
        }
        Parcel request = Parcel.obtain();
        Parcel reply = flags == 0 ? Parcel.obtain() : null;
        try {
            request.writeMap(data == null ? new HashMap() : data);
            binder.transact(cmd, request, reply, flags);
            if (reply == null) {
                return null;
            }
            reply.setDataPosition(0);
            return reply.readHashMap(PipeClient.class.getClassLoader());
        } catch (Exception e) {
            Logger2.error("sandbox_pipe", "cmd " + cmd + " failed " + e.getMessage());
            return null;
        } finally {
            request.recycle();
            if (reply != null) {
                reply.recycle();
            }
        }
    }
}
