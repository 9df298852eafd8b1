/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): its mediation server.
 * The code ids it fills are listed in inventory.txt beside this file (one "code ecpm kind network
 * [s2s]" a line: the network that wins the slot, and s2s when the reward is verified server-side);
 * any other code, or a code of another kind, gets the no-fill error 20005. Events are posted to the
 * main looper one step apart (standin.AdInventory.play).
 */
package com.bytedance.msdk;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AdInventory;

public final class Inventory {
    public static final int NO_FILL = 20005;
    public static final int NOT_INITIALISED = 40020;
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    /** A filled code: price, kind (splash, banner, interstitial, fullvideo, native, reward), winning network. */
    public static final class Slot {
        public final String code;
        public final int ecpm;
        public final String kind;
        public final String network;
        public final boolean serverSideVerify;
        public final String requestId;

        Slot(String[] words) {
            this.code = words[0];
            this.ecpm = Integer.parseInt(words[1]);
            this.kind = words[2];
            this.network = words[3];
            this.serverSideVerify = words.length > 4 && words[4].equals("s2s");
            this.requestId = code + "-" + REQUESTS.incrementAndGet();
        }

        /** The eCPM record the SDK gives for this slot's ad. */
        public GMAdEcpmInfo ecpmInfo() {
            return new GMAdEcpmInfo(network, networkId(), code, String.valueOf(ecpm), requestId);
        }

        public int networkId() {
            switch (network) {
                case "pangle":
                    return 1;
                case "gdt":
                    return 3;
                case "ks":
                    return 7;
                default:
                    return 0;
            }
        }
    }

    private Inventory() {
    }

    /** The slot of a request, or the error the SDK answers it with. */
    public static Object request(String code, String kind) {
        if (!GMMediationAdSdk.isInitialised()) {
            return new AdError(NOT_INITIALISED, "mediation sdk not initialised");
        }
        Path file = Paths.get(System.getProperty("user.dir"), "stubs", "com", "bytedance", "msdk", "inventory.txt");
        try {
            for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] words = raw.trim().split("\\s+");
                if (words.length >= 4 && !words[0].startsWith("#") && words[0].equals(code) && words[2].equals(kind)) {
                    return new Slot(words);
                }
            }
        } catch (IOException e) {
            System.err.println("GroMore inventory " + file + ": " + e);
        }
        return new AdError(NO_FILL, "no ad fill for " + kind + " code " + code);
    }

    /** Runs the steps on the main looper, one step apart. */
    public static void play(Runnable... steps) {
        AdInventory.play(steps);
    }

    /** The creative of a slot: a line of text saying which ad it is. */
    public static TextView creative(Context context, Slot slot) {
        TextView view = new TextView(context);
        view.setText("GroMore " + slot.kind + " ad " + slot.code + " via " + slot.network + " (ecpm " + slot.ecpm + ")");
        return view;
    }
}
