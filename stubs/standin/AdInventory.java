/*
 * Stand-in helper shared by the ad networks' SDK stand-ins (GDT, Pangle, Kuaishou, Tuia/FoxADX;
 * outside ad services, not rebuilt here): reads a network's inventory, the small data file kept
 * beside its stand-in (stubs/<package>/inventory.txt, one "code ecpm [kind]" a line), plays an
 * ad's events on the main looper, one step after another, and gives an ad its view.
 */
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class AdInventory {
    /** Time between two events of a show, in ms of the main looper's clock. */
    public static final long STEP_MS = 200;

    /** One filled code of a network's inventory. */
    public static final class Slot {
        public final String code;
        public final int ecpm;
        public final String kind;

        Slot(String code, int ecpm, String kind) {
            this.code = code;
            this.ecpm = ecpm;
            this.kind = kind;
        }
    }

    private AdInventory() {
    }

    /** The slot of {@code code} in the inventory under stubs/{@code dir}, or null: no fill. */
    public static Slot find(String dir, String code) {
        Path file = Paths.get(System.getProperty("user.dir"), "stubs", dir, "inventory.txt");
        try {
            for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] words = line.split("\\s+");
                if (words[0].equals(code)) {
                    return new Slot(words[0], words.length > 1 ? Integer.parseInt(words[1]) : 0, words.length > 2 ? words[2] : "");
                }
            }
        } catch (IOException e) {
            System.err.println("ad inventory " + file + ": " + e);
        }
        return null;
    }

    /** Runs the steps on the main looper, the first at once and each next one STEP_MS later. */
    public static void play(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < steps.length; i++) {
            handler.postDelayed(steps[i], i * STEP_MS);
        }
    }

    /** An ad's view: it shows its text and runs {@code onShown} each time it comes on screen. */
    public static final class AdView extends TextView {
        private final Runnable onShown;

        public AdView(Context context, String text, Runnable onShown) {
            super(context);
            this.onShown = onShown;
            setText(text);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            onShown.run();
        }
    }
}
