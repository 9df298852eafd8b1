package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

/** Starts the program for an ad test and waits for the JS callbacks the ad layer sends the game. */
final class AdScenario {
    private AdScenario() {
    }

    /** The stand-in servers and AppActivity, whose start runs AdSdk.init. */
    static AppActivity start() throws Exception {
        standin.StandInServer.start();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Lets the ad-list request and the main looper run until a JS string contains every part. */
    static String awaitJs(String... parts) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
                if (containsAll(js, parts)) {
                    return js;
                }
            }
            Thread.sleep(10);
        }
        fail("no JS callback with " + String.join(", ", parts) + " in " + Cocos2dxJavascriptJavaBridge.evaluated);
        return null;
    }

    private static boolean containsAll(String js, String[] parts) {
        for (String part : parts) {
            if (!js.contains(part)) {
                return false;
            }
        }
        return true;
    }
}
