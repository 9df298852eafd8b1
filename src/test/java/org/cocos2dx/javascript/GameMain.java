package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the program: AppActivity under Robolectric (its host here), then plays the game's part
 * from the script named by -Dgame.script, one step a line:
 * call Class method [args...] | wait ms | tap view-id-name | drag view-id-name dx dy | screen. Lines starting with # are skipped.
 * Run: mvn -q test -Dtest=GameMain -Dgame.script=examples/start.txt
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GameMain {

    @Test
    public void play() throws Exception {
        String script = System.getProperty("game.script", "examples/start.txt");
        standin.StandInServer.start();
        // The provider is set up before the activity is built, so it is in place when AppActivity
        // starts.
        Robolectric.setupContentProvider(com.tencent.ysdk.framework.YSDKInitProvider.class, "com.bridenia.sanshaoye.ysdk.initprovider");
        Robolectric.buildActivity(AppActivity.class).setup();
        idle(100);
        for (String raw : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Words are split on whitespace, so an argument cannot contain a space: "call AdSdk
            // showRewardAd reward_vivo" gives four words.
            String[] words = line.split("\\s+");
            // A step with too few words, such as a bare "wait", throws out of the array and ends
            // the run.
            switch (words[0]) {
                case "call":
                    Object result = call(words);
                    // invoke returns null for a void method, so only real results are printed.
                    if (result != null) {
                        System.out.println("= " + result);
                    }
                    idle(50);
                    break;
                case "wait":
                    idle(Long.parseLong(words[1]));
                    break;
                case "tap":
                    View view = find(words[1]);
                    if (view == null) {
                        System.out.println("no view " + words[1]);
                    } else {
                        UiTouch.tap(view);
                    }
                    idle(50);
                    break;
                case "drag":
                    View dragged = find(words[1]);
                    if (dragged == null) {
                        System.out.println("no view " + words[1]);
                    } else {
                        // The lambda lets drag run the main looper between its touch events.
                        UiTouch.drag(dragged, Integer.parseInt(words[2]), Integer.parseInt(words[3]), () -> shadowOf(Looper.getMainLooper()).idle());
                    }
                    idle(50);
                    break;
                case "screen":
                    for (View root : roots()) {
                        print(root, "");
                    }
                    break;
                default:
                    // An unknown step is reported and the script goes on.
                    System.out.println("unknown step " + words[0]);
            }
        }
    }

    /** Lets background threads and the main looper run for about this long. */
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // do-while makes at least one round even for idle(0).
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Thread.sleep gives real threads time, and under Robolectric SystemClock.sleep moves
            // the emulated clock on, so delayed main-looper tasks come due.
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
        // Runs what came due in the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object call(String[] words) throws Exception {
        // A bare class name gets this package: "AdSdk" becomes "org.cocos2dx.javascript.AdSdk".
        String name = words[1].contains(".") ? words[1] : "org.cocos2dx.javascript." + words[1];
        Class<?> type = Class.forName(name);
        // Words after the class and method names are the arguments: four words give one argument.
        int count = words.length - 3;
        // getMethods includes inherited public methods, and the first match by name and count
        // wins, so among same-arity overloads the pick follows getMethods' order.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(words[2]) || method.getParameterCount() != count) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] args = new Object[count];
            for (int i = 0; i < count; i++) {
                args[i] = convert(words[i + 3], params[i]);
            }
            // A null receiver only works for static methods.
            return method.invoke(null, args);
        }
        throw new NoSuchMethodException(name + "." + words[2] + " with " + count + " arguments");
    }

    static Object convert(String word, Class<?> type) {
        // Primitives and their boxed types are parsed from the word, and a word that does not
        // parse throws NumberFormatException.
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        // parseBoolean gives true only for "true", in any case, and false for every other word.
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        // Any other parameter type gets the word as a String, except that the word "null" passes
        // null, as in UmSDK.alterChannelName(null).
        return "null".equals(word) ? null : word;
    }

    /** The root views of every window shown. */
    @SuppressWarnings("unchecked")
    static List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        // mViews is a private field of WindowManagerGlobal, so it is read by reflection with
        // access forced.
        java.lang.reflect.Field field = global.getDeclaredField("mViews");
        field.setAccessible(true);
        // A copy keeps the caller's loop unaffected if windows are added or removed while it walks
        // them.
        return new ArrayList<>((List<View>) field.get(instance));
    }

    static View find(String idName) throws Exception {
        // Roots are searched in mViews order, and the first match is returned.
        for (View root : roots()) {
            View found = find(root, idName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String idName) {
        // A view matches only if visible, but the children of a hidden group are still searched
        // below.
        if (view.getVisibility() == View.VISIBLE && idName.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            // "-" marks a view with no id.
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry, such as one set in code, is shown as its number.
            return String.valueOf(view.getId());
        }
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : view instanceof android.webkit.WebView ? " <" + ((android.webkit.WebView) view).getUrl() + ">" : "";
        // Any state other than VISIBLE or GONE is INVISIBLE.
        String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + " " + idName(view) + " " + shown + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
