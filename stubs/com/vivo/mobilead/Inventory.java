/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): its ad server. The code ids it
 * fills are listed in inventory.txt beside this file (one "code ecpm kind" a line, read through
 * standin.AdInventory); any other code, or a code of another kind, gets the no-fill error. Events
 * are posted to the main looper one step apart.
 */
package com.vivo.mobilead;

import android.content.Context;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdInventory;

public final class Inventory {
    public static final int NO_FILL = 402132;
    public static final int NOT_INITIALISED = 402101;

    private Inventory() {
    }

    /** The slot of a request, or the error the SDK answers it with. */
    public static Object request(String code, String kind) {
        if (!VivoAdManager.getInstance().isInitialised()) {
            return new VivoAdError(NOT_INITIALISED, "sdk not initialised");
        }
        AdInventory.Slot slot = AdInventory.find("com/vivo/mobilead", code);
        if (slot == null || !slot.kind.equals(kind)) {
            return new VivoAdError(NO_FILL, "no ad fills " + kind + " code " + code);
        }
        return slot;
    }

    /** Runs the steps on the main looper, one step apart. */
    public static void play(Runnable... steps) {
        AdInventory.play(steps);
    }

    /** The creative of a slot: a line of text saying which ad it is. */
    public static TextView creative(Context context, AdInventory.Slot slot) {
        TextView view = new TextView(context);
        view.setText("vivo " + slot.kind + " ad " + slot.code + " (ecpm " + slot.ecpm + ")");
        return view;
    }
}
