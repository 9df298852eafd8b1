/*
 * Batches timing and result records into string maps on its own handler thread and uploads them as
 * one form-encoded request. Message 1 carries a ReportRecord that addReportRecord turns into a
 * ReportItem. When the list reaches maxCacheCount, or the record sets needFlush, flushCache calls
 * reportCgi; message 2 calls reportCgi directly. reportCgi puts items saved earlier in ReportCache
 * ahead of the new ones, encodes them and enqueues the request with a ReportCallback. All paths
 * share reportItems and reportTimes, and onLoad must run first because it creates the list and the
 * handler.
 */
package com.bravavik.android.report;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bravavik.android.cache.ReportCache;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.device.NetworkUtil;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.stat.EventReporter;
import com.tencent.ysdk.shell.framework.request.HttpCallback;
import com.tencent.ysdk.shell.framework.request.ShellRequest;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

@Deprecated
public class ReportModule extends ModuleBase
{
    /**
     * Background thread whose looper runs ReportHandler, so records are added and uploads started
     * off the caller's thread.
     */
    public HandlerThread reportThread = null;
    /**
     * Pending ReportItems, created in onLoad as a synchronized list because both the handler
     * thread and the upload callback change it.
     */
    public List reportItems;
    /**
     * Upload threshold read in onLoad with a default of 5; isCacheFull compares the list size
     * against it.
     */
    public int maxCacheCount = 0;
    /**
     * Upload attempt counter: starts at 1, is raised by each reportCgi call, and goes back to 1
     * after a 200 reply or after the items are saved to cache.
     */
    public int reportTimes = 1;
    public Handler handler;
    public ReportModule()
    {
        super();
        this.moduleName = "report";
    }


    /**
     * Handles the upload result. A failure or a non-200 status goes to flushCache, which retries
     * or saves. A 200 clears the cache entry, removes the sent items from the in-memory list and
     * resets the attempt counter to 1.
     */
    public class ReportCallback extends HttpCallback
    {
        /**
         * Snapshot taken when reportCgi creates the callback, after cached items were merged, so
         * records added while the request is in flight are not in it and survive the removal on
         * success.
         */
        private final List sentItems = new ArrayList(reportItems);

        @Override
        public void onFailure(int errCode, String errDesc)
        {
            Logger2.info("YSDK_Report", "fail:" + errCode + ";error:" + errDesc);
            flushCache();
        }

        @Override
        public void onSuccess(int ret, String retBody)
        {
            if (200 == ret)
            {
                Logger2.info("YSDK_Report", "succ:" + ret);
                ReportCache.remove("report_cgi");
                // ReportItem does not override equals, so removeAll matches by identity and drops
                // only the exact objects in the snapshot.
                reportItems.removeAll(sentItems);
                reportTimes = 1;
            }
            else
            {
                Logger2.info("YSDK_Report", "succ:" + ret);
                flushCache();
            }
        }
    }

    /**
     * Input for message 1; startTime must be a System.currentTimeMillis value because
     * addReportRecord subtracts it from the current time to get tmcost.
     */
    public class ReportRecord
    {
        public long startTime;
        public String commandId;
        public String detail;
        public long rspSize;
        public long reqSize;
        public int resultCode;
        public boolean needFlush;
    }

    public class ReportHandler extends Handler
    {
        public ReportHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
                // Any other payload is logged and dropped without touching the list.
                if (msg.obj == null || ! (msg.obj instanceof ReportRecord))
                {
                    Logger2.warn("YSDK_Report", "doReportCgi para is bad");
                    return;
                }
                try
                {
                    Logger2.info("YSDK_Report", "doReportCgi");

                    ReportRecord record = (ReportRecord) msg.obj;
                    addReportRecord(record);
                }
                catch (Exception e)
                {
                    // Errors while building the item are reported and swallowed so the handler
                    // thread keeps running.
                    EventReporter.reportError(null, e);
                }
                break;
            case 2:
                // Forces an upload of whatever is pending, whatever the batch size.
                reportCgi();
                break;
            }
        }
    }

    @Override
    public void onLoad()
    {
        Logger2.info("YSDK_Report", "HaboReportModule init start");

        Random random = new Random();
        reportItems = Collections.synchronizedList(new ArrayList());

        reportThread = new HandlerThread("YSDK_TEMP");
        reportThread.start();
        handler = new ReportHandler(reportThread.getLooper());

        //REPORT_FREQUENCY_SUCCESS
        com.tencent.ysdk.shell.framework.g.YsdkConfIni.getInt("YSDK_REPORT_FREQUENCY_SUCCESS", 100);
        // With the default of 5, the fifth pending item makes isCacheFull true and starts an
        // upload; a threshold of 0 or below makes every added record trigger one.
        maxCacheCount = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getInt("YSDK_REPORT_CACHE_MAX", 5);
        Logger2.info("YSDK_Report", "HaboReportModule init end");
    }

    public final void addReportRecord(ReportRecord record)
    {
        long reportAreaStartTime = System.currentTimeMillis() - record.startTime;

        Bundle extras = new Bundle();
        String apn = NetworkUtil.getApn(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext());
        extras.putString("apn", apn);
        extras.putString("appid", "YOUR_APP_ID");
        extras.putString("commandid", record.commandId);
        extras.putString("detail", record.detail);
        // Builds a query-style device string, e.g. network=wifi&sdcard=1&wifi=1 when getApn
        // returns "wifi" and external storage is mounted.
        extras.putString("device", "network=" + apn + "&sdcard="
                + (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? 1 : 0) + "&wifi="
                + ("wifi".equals(apn) ? 1 : 0));
        // frequency and touin are the same fixed strings for every item.
        extras.putString("frequency", 1 + "");
        extras.putString("reqsize", record.reqSize + "");
        extras.putString("resultcode", record.resultCode + "");
        extras.putString("rspsize", record.rspSize + "");
        extras.putString("tmcost", reportAreaStartTime + "");
        extras.putString("touin", 1000 + "");

        ReportItem item = new ReportItem(extras);
        reportItems.add(item);

        int dataSize = reportItems.size();
        Logger2.info("YSDK_Report", "dataSize:" + dataSize);
        // The size is read after the add, so it already counts this item.
        if (isCacheFull(dataSize) || record.needFlush)
        {
            flushCache();
        }
    }

    public boolean isCacheFull(int dataSize)
    {
        int maxcount = maxCacheCount;
        Logger2.info("YSDK_Report", "-->availableCount, | dataSize: " + dataSize + " | maxcount: " + maxcount);
        return dataSize >= maxcount;
    }

    /**
     * Builds a form-encoded string in the bundle's key order: String values become key=value,
     * String[] values go through appendArray, and other types are skipped. The final & is cut off;
     * a null bundle, or one with no usable values, yields an empty string.
     */
    public static String encodeBundle(Bundle bun)
    {
        if (bun == null)
            return "";
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bun.keySet();
        for (String key : keys)
        {
            Object value = bun.get(key);
            if (value instanceof String)
            {
                sb.append(URLEncoder.encode(key));
                sb.append("=");
                sb.append(URLEncoder.encode(bun.getString(key)));
                sb.append("&");
            }
            else if (value instanceof String[])
            {
                appendArray(sb, key, (String[]) value);
            }
        }
        if (sb.length() == 0)
            return "";
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static void appendArray(StringBuilder sb, String key, String[] values)
    {
        // The first element is written as key=value; each later one is encoded together with a
        // leading comma, so {"a","b"} under key k gives k=a%2Cb&. An empty array appends only the
        // &.
        for (int pos = 0; pos < values.length; pos += 1)
        {
            if (pos == 0)
            {
                sb.append(URLEncoder.encode(key));
                sb.append("=");
                sb.append(URLEncoder.encode(values[pos]));
            }
            else
            {
                sb.append(URLEncoder.encode("," + values[pos]));
            }
        }
        sb.append("&");
    }

    /**
     * Returns null when nothing is pending. A cached list, when one exists, is put ahead of the
     * in-memory items and taken out of the cache.
     */
    public Bundle prepareCgiData()
    {
        // Saved items are merged only when at least one new item is pending; with an empty list
        // the cache is left alone.
        if (reportItems.size() == 0) {
            return null;
        }

        ReportItem fst = (ReportItem) reportItems.get(0);
        if (fst == null) {
            Logger2.info("YSDK_Report", "-->prepareCgiData, the 0th cgireportitem is null.");
            return null;
        }

        // appid is read from the first item before the cached items are put ahead of it.
        String appid = (String) fst.values.get("appid");

        List tmplist = ReportCache.load("report_cgi");
        if (tmplist != null) {
            // Prepending changes reportItems itself, so the ReportCallback snapshot includes the
            // cached items and removes them on success; deleting the cache entry keeps them from
            // being merged twice.
            reportItems.addAll(0, tmplist);
            ReportCache.remove("report_cgi");
        }

        Logger2.info("YSDK_Report", "-->prepareCgiData, mCgiList size: " + reportItems.size());

        if (reportItems.size() == 0) {
            return null;
        }

        Bundle comparams = new Bundle();
        try
        {
            comparams.putString("appid", appid);
            comparams.putString("releaseversion", "YSDK_AND_" + com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getSdkVersion());
            comparams.putString("device", Build.DEVICE);
            comparams.putString("qua", "YSDK_AND_" + com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getSdkVersion());

            // Column labels in order; item i is written under keys i_1 to i_10 matching these
            // positions, e.g. item 0's apn under 0_1 and item 2's detail under 2_8.
            comparams.putString("key", "apn,frequency,commandid,resultcode,tmcost,reqsize,rspsize,detail,touin,deviceinfo");

            for (int i = 0; i < reportItems.size(); i++) {
                ReportItem item = (ReportItem) reportItems.get(i);
                comparams.putString(i + "_" + 1, (String) item.values.get("apn"));
                comparams.putString(i + "_" + 2, (String) item.values.get("frequency"));
                comparams.putString(i + "_" + 3, (String) item.values.get("commandid"));
                comparams.putString(i + "_" + 4, (String) item.values.get("resultcode"));
                comparams.putString(i + "_" + 5, (String) item.values.get("tmcost"));
                comparams.putString(i + "_" + 6, (String) item.values.get("reqsize"));
                comparams.putString(i + "_" + 7, (String) item.values.get("rspsize"));
                comparams.putString(i + "_" + 8, (String) item.values.get("detail"));
                comparams.putString(i + "_" + 9, (String) item.values.get("touin"));

                // The tenth column joins the shared device info to the item's own device string
                // with &.
                String target = DeviceInfo2.getDeviceInfo(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext()) + "&" + (String) item.values.get("device");
                comparams.putString(i + "_" + 10, target);
            }

        }
        catch (Exception e)
        {
            Logger2.error("YSDK_Report", e);
            // Any failure while filling the bundle means nothing is sent on this attempt.
            return null;
        }

        return comparams;
    }

    public void reportCgi()
    {
        Logger2.info("YSDK_Report", "reportTimes:" + reportTimes);
        try {
            // Raised before the data check, so a call with nothing pending still uses up an
            // attempt.
            reportTimes += 1;
            Bundle bundle = prepareCgiData();
            if (bundle == null) {
                return;
            }
            String temp = encodeBundle(bundle);
            byte[] body = AccountUtils.toBytes(temp);

            // Both onReply overrides are empty; the outcome reaches this module only through the
            // callback set below.
            ShellRequest request = new ShellRequest(null) {
                @Override
                public void onReply(int statusCode, JsonResponse jsonResponse) {
                }

                @Override
                public void onReply(int statusCode, String stringResponse) {
                }

                @Override
                public String getHostHeader()
                {
                    return "wspeed.qq.com";
                }

                @Override
                public String getFullUrl() {
                    return com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_SPEED_REPORT_URL", "https://wspeed.qq.com/w.cgi");
                }
            };
            request.body = body;
            request.callback = new ReportCallback();
            RequestSender.getInstance().enqueue(request);
        } catch (Exception e) {
            // Exceptions are only logged, and reportTimes keeps its raised value.
            Logger2.error("YSDK_Report", e);
        }
    }

    /**
     * Starting from 1, the first upload raises reportTimes to 2. Failures then retry at 2 and 3,
     * raising it to 3 and 4, and the next failure finds 4 > 3 and saves. In total three requests
     * are sent before the items go to cache.
     */
    public final void flushCache()
    {
        // After more than three attempts the items are saved for a later upload
        if (reportTimes > 3)
        {
            Logger2.info("YSDK_Report", "reportTimes more, save");
            // The whole list is saved, including items added since the last request;
            // prepareCgiData puts it back ahead of new items on a later upload.
            ReportCache.save("report_cgi", reportItems);
            reportItems.clear();
            reportTimes = 1;
        }
        else
        {
            reportCgi();
        }
    }
}
