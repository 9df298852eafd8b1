/*
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a splash ad.
 * fetchAdOnly fills a code of the inventory or answers the no-fill error; showAd puts the ad's
 * view into the container and plays present, exposure, one tick a step and dismissed on the main
 * looper. A click on the view reports the click.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import standin.AdInventory;

public class SplashAD {
    private final Activity activity;
    private final String code;
    private final SplashADListener listener;
    private final int fetchDelay;
    private AdInventory.Slot slot;

    public SplashAD(Activity activity, String code, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.code = code;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public int getECPM() {
        return slot == null ? -1 : slot.ecpm;
    }

    public void fetchAdOnly() {
        AdInventory.play(() -> {
            slot = AdInventory.find("com/qq/e", code);
            if (slot == null) {
                listener.onNoAD(AdError.noFill(code));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (slot == null || container == null) {
            listener.onNoAD(new AdError(4004, "no container or no ad for code " + code));
            return;
        }
        TextView view = new TextView(activity);
        view.setText("GDT splash " + code);
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view);
        AdInventory.play(listener::onADPresent, listener::onADExposure,
                () -> listener.onADTick(2 * AdInventory.STEP_MS), () -> listener.onADTick(AdInventory.STEP_MS),
                listener::onADDismissed);
    }
}
