/*
 * Checks ReportModule's upload path. A record sent as message 1 to the module's handler ends as a
 * POST to /w.cgi on StandInServer, and a batch whose attempts are used up is moved to ReportCache
 * under "report_cgi". Both tests reach into the module's handler, reportItems and reportTimes
 * fields directly.
 */
package com.bravavik.android.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.bravavik.android.cache.ReportCache;
import com.bravavik.android.startup.ModuleManager;

import com.tencent.ysdk.api.CoreTestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SpeedReportTest {
    /** C8: a record handed to the report module's handler is posted to the speed-report endpoint. */
    @Test
    public void recordIsPostedWithItsDeviceFields() throws Exception {
        CoreTestRun.start();
        ReportModule module = (ReportModule) ModuleManager.getInstance().getModule("report");
        // ReportRecord is an inner class, so it is created through the module instance.
        ReportModule.ReportRecord record = module.new ReportRecord();
        record.startTime = System.currentTimeMillis();
        record.commandId = "auth/qq_verify_login";
        record.resultCode = 0;
        record.needFlush = true;
        // Emptied so the search below only sees requests made by this upload.
        StandInServer.served.clear();
        Message.obtain(module.handler, 1, record).sendToTarget();
        // Waiting for reportItems to empty as well as for the request confirms the module finished
        // the batch, not just sent it.
        CoreTestRun.await(() -> StandInServer.served.stream().anyMatch(r -> r.path.equals("/w.cgi")) && module.reportItems.isEmpty());
        StandInServer.Request posted = StandInServer.served.stream().filter(r -> r.path.equals("/w.cgi")).findFirst().get();
        // The body is URL-encoded form data, so it is decoded before matching the "/" in the
        // command id.
        String body = URLDecoder.decode(new String(posted.body, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("0_3=auth/qq_verify_login"));
        assertTrue(body, body.contains("&network="));
        assertEquals(0, module.reportItems.size());
    }

    /** With its three attempts used up, the batch is kept in the report cache and the count starts over. */
    @Test
    public void failedUploadsAreCached() throws Exception {
        CoreTestRun.start();
        // A fresh module loaded by hand, not the one ModuleManager holds, so its counters start
        // from what the test sets.
        ReportModule module = new ReportModule();
        module.onLoad();
        module.reportItems.add(new ReportItem(null));
        // Four is past the three allowed attempts, so flushCache must cache the one item and set
        // the count back to 1.
        module.reportTimes = 4;
        module.flushCache();
        assertEquals(1, ReportCache.load("report_cgi").size());
        assertEquals(1, module.reportTimes);
    }
}
