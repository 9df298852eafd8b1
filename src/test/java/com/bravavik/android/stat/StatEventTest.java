/*
 * Checks that EventReporter.reportSimpleEvent reaches the beacon module. The test captures
 * standard output while the event is reported, then looks for BEACON> lines carrying the event
 * under the app id and under the beacon key, along with the extra params and the "G0123" argument.
 */
package com.bravavik.android.stat;

import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.CoreTestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StatEventTest {

    /** C7: an event goes through ReportParams and StatReporter to the beacon module, sent under the app id and the fixed key. */
    @Test
    public void eventReachesTheBeacon() throws Exception {
        CoreTestRun.start();
        // A raw map, as reportSimpleEvent receives it.
        Map params = new HashMap();
        params.put("from", "stat_test");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // The PrintStream flushes itself and writes UTF-8, so the captured text can be decoded the
        // same way below.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            EventReporter.reportSimpleEvent("YSDK_Wake_Up", 0, "ok", 7, "G0123", params, System.currentTimeMillis(), true);
        } finally {
            // Output is restored in finally so the console comes back even if the report throws.
            System.setOut(stdout);
        }
        String printed = out.toString("UTF-8");
        // The captured text is printed again so it still appears in the test's log.
        System.out.print(printed);
        assertTrue(printed, printed.contains("BEACON> 1112223334 YSDK_Wake_Up {"));
        // Under the beacon key the event is expected without its "YSDK_" prefix, as "Wake_Up".
        assertTrue(printed, printed.contains("BEACON> YOUR_BEACON_APP_KEY Wake_Up {"));
        assertTrue(printed, printed.contains("stat_test"));
        assertTrue(printed, printed.contains("G0123"));
    }
}
