package com.bravavik.android.m1;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.bravavik.android.screen.NotchInfo;
import com.bravavik.android.screen.NotchProvider;
import com.bravavik.android.screen.NotchProviderFactory;

/**
 * Cut-out from the vendor provider the ROM checks choose (NotchProviderFactory.getProvider). With
 * check set, the point moves only when the icon at that point would overlap the cut-out; without
 * it, the point leaves the whole band the cut-out sits in (the strip along its screen edge).
 */
public class PrimaryNotchStrategy implements NotchStrategy {
    public com.tencent.ysdk.shell.framework.ShellEnvironment shellEnv;
    public Rect notchRect = new Rect();

    public PrimaryNotchStrategy(com.tencent.ysdk.shell.framework.ShellEnvironment shellEnv) {
        this.shellEnv = shellEnv;
    }

    public NotchProvider getProvider() {
        return NotchProviderFactory.getProvider();
    }

    @Override
    public boolean adjustPoint(View view, Point point, boolean check) {
        Context context = shellEnv.getActivity();
        if (context == null) {
            context = shellEnv.getContext();
        }
        NotchInfo info = getProvider().getNotchInfo(context);
        if (info == null || !info.getHasNotch() || info.getRect().isEmpty()) {
            return false;
        }
        Rect rect = info.getRect();
        notchRect.set(rect);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        // A cut-out touching the left edge and taller than wide is a side band (landscape);
        // otherwise it is a band along the top edge.
        boolean sideBand = rect.left <= 0 && rect.height() > rect.width();
        boolean overlaps = Rect.intersects(rect, new Rect(point.x, point.y, point.x + w, point.y + h));
        if (sideBand) {
            if ((!check || overlaps) && point.x < rect.right) {
                point.x = rect.right;
            }
        } else {
            if ((!check || overlaps) && point.y < rect.bottom) {
                point.y = rect.bottom;
            }
        }
        return true;
    }

    @Override
    public Rect getNotchRect() {
        return notchRect;
    }
}
