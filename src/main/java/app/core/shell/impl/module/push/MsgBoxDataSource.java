package app.core.shell.impl.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.msgbox.MsgBoxManager;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * Pushed messages for the message box: a broadcast inside the app, action
 * "<package>.YSDK_MSG_PUSH" with the message JSON as extra "data", goes to the manager.
 */
public class MsgBoxDataSource extends BroadcastReceiver {
    public static final String EXTRA_DATA = "data";
    public final MsgBoxManager manager;

    public MsgBoxDataSource(MsgBoxManager manager) {
        this.manager = manager;
        try {
            Context context = ShellEnvironment.getInstance().getContext();
            IntentFilter filter = new IntentFilter(getAction(context));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // only senders holding the manifest's signature permission reach it
                context.registerReceiver(this, filter, getAction(context) + "_PERMISSION", null);
            }
        } catch (Exception e) {
            Logger2.error("YSDK MSGBOX", e);
        }
    }

    public static String getAction(Context context) {
        return context.getPackageName() + ".YSDK_MSG_PUSH";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra(EXTRA_DATA);
        if (json != null) {
            manager.onDataReceived(json);
        }
    }
}
