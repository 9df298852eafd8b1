/*
 * Drives image and link sharing to QQ, QZone, WX and BBS, from an optional screen capture through
 * a share panel to the platform SDKs and back to a registered callback. Each shareTo... call first
 * replaces currentRet with the chosen type, then saves the bitmap to the cache and uploads it; QQ
 * shares send the returned image URL, while the other types download that URL again and share the
 * local file. Link shares skip the upload and go through dispatchUrlShare. Results come in through
 * QqShareListener, checkWXCallBack or BbsShareCallbacks, which write into currentRet and hand it
 * to internalCallBack; that callback forwards to the user callback and reports.
 */
package com.bravavik.android.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.sdk.core.ui.share.view.panel.SharePanel;
import com.bravavik.android.app.AppInfo;
import com.bravavik.android.crypto.Md5Hasher;
import com.bravavik.android.util.IoUtil;
import com.bravavik.android.icon.IconReporter;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.qqlogin.QqLoginEntry;
import com.bravavik.android.f2.ShareDelegate;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.upload.UploadImageRequest;
import com.bravavik.android.upload.UploadImageResponse;
import com.bravavik.android.wxlogin2.WxLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareModule extends ModuleBase implements ShareDelegate {
    /**
     * Null when the share switch was off at load; captureScreen and setScreenCapturer then only
     * log and return.
     */
    public ScreenCapturer capturer;
    /**
     * State of the most recent share request. Each shareTo... or shareURLTo... call replaces it,
     * and every result handler writes its code and message into whichever object is current at
     * that moment.
     */
    public ShareRet currentRet;
    /**
     * True for a share that started from captureScreen, and share() clears it. It is copied into
     * currentRet.isFromCap and sent with the upload request, then cleared after any QQ upload
     * response or a successful WX upload response.
     */
    public boolean capturing = false;
    public QqShare qqShare;
    public WxShare wxShare;
    public BbsShare bbsShare;
    public QqShareListener qqListener;
    public Tencent tencent;
    /**
     * Wraps userCallBack so that every result is also reported. It is built in
     * initShareComponents, so it is null when the module is closed.
     */
    public ShareCallBack internalCallBack;
    /**
     * Set by regShareCallBack. When it is null, results are only logged and reported.
     */
    public ShareCallBack userCallBack;
    public IWXAPI wxApi;
    /**
     * Created on the first showSharePanel call and reused afterwards.
     */
    public SharePanel sharePanel;

    public ShareModule() {
        this.moduleName = "share";
    }


    @Override
    public void onLoad() {
        super.onLoad();
        // The switch defaults to true, so components are built unless the config turns it off.
        // When it is off, qqShare and the other share objects stay null, and buildImage and
        // dispatchUrlShare check for that.
        if (com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_SHARE_SWITCH", true)) {
            initShareComponents();
        } else {
            Logger2.notice("", "Share Module is closed");
        }
    }

    public final void initShareComponents() {
        // The QQ and WX share objects reuse the API handles held by the login managers.
        tencent = QqLoginEntry.getInstance().getQqApi();
        wxApi = WxLoginManager.getInstance().getWxApi();
        qqListener = new QqShareListener();
        qqShare = new QqShare(tencent, qqListener);
        wxShare = new WxShare(wxApi);
        bbsShare = new BbsShare(new BbsShareCallbacks());
        capturer = new ScreenCapturer();


        // Each result method forwards to userCallBack first and then reports. The report branch is
        // chosen from the shareRet passed in, but the image-share report reads currentRet.
        internalCallBack = new ShareCallBack() {
            @Override
            public void onCancel(ShareRet shareRet) {
                if (userCallBack != null) {
                    userCallBack.onCancel(shareRet);
                } else {
                    Logger2.warn("", "Share Call Back not reg!");
                }

                if (UrlShareReport.isUrlShare(shareRet)) {
                    UrlShareReport.reportCallback(-1, shareRet.url, shareRet.shareType, String.valueOf(shareRet.retCode), shareRet.retMsg);
                } else {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("shareChannel", currentRet.shareType.name());
                        params.put("isScreenCap", String.valueOf(currentRet.isFromCap));
                        params.put("", currentRet.extInfo);
                        params.put("shareResult", "CANCEL");
                        // Report failures are caught so they don't propagate into the SDK code
                        // that delivered the result; the user callback has already run by this
                        // point.
                        IconReporter.reportWithLogin("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ShareRet shareRet) {
                if (userCallBack != null) {
                    userCallBack.onError(shareRet);
                } else {
                    Logger2.warn("", "Share Call Back not reg!");
                }

                if (UrlShareReport.isUrlShare(shareRet)) {
                    UrlShareReport.reportCallback(-1, shareRet.url, shareRet.shareType, String.valueOf(shareRet.retCode), shareRet.retMsg);
                } else {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("shareChannel", currentRet.shareType.name());
                        params.put("isScreenCap", String.valueOf(currentRet.isFromCap));
                        params.put("", currentRet.extInfo);
                        // Every handler in this class passes currentRet as shareRet, so here the
                        // code and message come from the same object.
                        params.put("shareResult", "Error code:" + currentRet.retCode + " Error msg:" + currentRet.retMsg);
                        IconReporter.reportWithLogin("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(ShareRet shareRet) {
                Logger2.i("", shareRet.toString());
                if (userCallBack != null) {
                    userCallBack.onSuccess(shareRet);
                } else {
                    Logger2.warn("", "Share Call Back not reg!");
                }

                if (UrlShareReport.isUrlShare(shareRet)) {
                    UrlShareReport.reportCallback(0, shareRet.url, shareRet.shareType, String.valueOf(shareRet.retCode), shareRet.retMsg);
                } else {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("shareChannel", currentRet.shareType.name());
                        params.put("shareResult", "SUCCESS");
                        params.put("isScreenCap", String.valueOf(currentRet.isFromCap));
                        params.put("", currentRet.extInfo);
                        IconReporter.reportWithLogin("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }


    /**
     * Needs currentRet to be set; it reports the channel, capture flag and extra info of the share
     * just started.
     */
    public final void reportShareClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shareChannel", currentRet.shareType.name());
        params.put("isScreenCap", String.valueOf(currentRet.isFromCap));
        params.put("", currentRet.extInfo);
        IconReporter.reportWithLogin("YSDK_Icon_SHARE_CLICK", 0, "click", params);

    }

    /**
     * Writes the bitmap as full-quality PNG into the app cache directory. The file is returned
     * even if creating or writing it failed. The name is "game", then the formatted date, then the
     * millisecond time, so a time of 5000 gives a name ending in "5000.png".
     */
    public File saveBitmap(Bitmap bmp) {
        long timestamp = System.currentTimeMillis();
        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("");
        String cacheName = String.format("game%s%d.png", format.format(new Date(timestamp)), timestamp);
        File cacheDir = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getCacheDir();

        File cahceFile = new File(cacheDir.toString(), cacheName);
        // FileOutputStream creates a missing file by itself, so a failure here is only logged and
        // the write below is still tried.
        if (!cahceFile.exists()) {
            try {
                cahceFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cahceFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // The stream is closed whether compress succeeded or threw.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cahceFile;
    }


    /**
     * Precondition: currentRet.shareType is set. QQFriend and QZone go to shareImageToQq, and
     * every other type, BBS included, goes to shareImageToWx. Each of those saves its own copy of
     * the bitmap; the copy saved here is the one returned. The "build Image" success report means
     * the upload was queued, not that the share has finished.
     */
    public final File buildImage(Bitmap bmp, String title, String desc) {
        // qqShare is null only when initShareComponents never ran.
        if (qqShare == null) {
            Logger2.notice("", "Share Module is closed");
            return null;
        }
        if (currentRet.shareType == ShareRet.ShareType.QQFriend || currentRet.shareType == ShareRet.ShareType.QZone) {
            shareImageToQq(bmp, title, desc, currentRet.shareType);
        } else {
            shareImageToWx(bmp, title, desc, currentRet.shareType);
        }

        File cahceFile = saveBitmap(bmp);
        reportShareResult(0, "0", "", "build Image");
        return cahceFile;
    }

    /**
     * Turns any exception from buildImage into a -1 "Native Error" report and a null result; info
     * is not read.
     */
    public File buildImageSafe(Bitmap bitmap, String title, String desc, String info) {
        try {
            File img = buildImage(bitmap, title, desc);
            return img;
        } catch (Exception e) {
            e.printStackTrace();

            reportShareResult(-1, "-1", "Native Error", "build Image");
        }
        return null;
    }

    /**
     * Maps a WX error code onto currentRet. ERR_OK calls onSuccess and ERR_USER_CANCEL calls
     * onCancel. Every other code, unknown ones included, calls onError with the matching ShareRet
     * code.
     */
    public final void handleWxResult(int wxErrorCode) {
        // Null when the module is closed, and the result is then dropped.
        if (internalCallBack == null) {
            return;
        }

        switch (wxErrorCode) {
            case BaseResp.ErrCode.ERR_OK: {
                currentRet.retCode = ShareRet.SUCCESS;
                currentRet.retMsg = "";
                internalCallBack.onSuccess(currentRet);
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                currentRet.retCode = ShareRet.ERR_WX_ERR_AUTH_DENIED;
                currentRet.retMsg = "";
                internalCallBack.onError(currentRet);
                break;
            }
            case BaseResp.ErrCode.ERR_COMM: {
                currentRet.retCode = ShareRet.ERR_WX_ERR_ERR_COMM;
                currentRet.retMsg = "\u4e00\u822c\u672a\u77e5\u9519\u8bef";
                internalCallBack.onError(currentRet);
                break;
            }
            case BaseResp.ErrCode.ERR_UNSUPPORT: {
                currentRet.retCode = ShareRet.ERR_WX_ERR_UNSUPPORT;
                currentRet.retMsg = "";
                internalCallBack.onError(currentRet);
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                currentRet.retCode = ShareRet.ERR_WX_ERR_USER_CANCEL;
                currentRet.retMsg = "";
                internalCallBack.onCancel(currentRet);
                break;
            }
            case BaseResp.ErrCode.ERR_SENT_FAILED: {
                currentRet.retCode = ShareRet.ERR_WX_ERR_SENT_FAILED;
                currentRet.retMsg = "";
                internalCallBack.onError(currentRet);
                break;
            }
            default: {
                currentRet.retCode = ShareRet.ERR_WX_ERR_UNKNOWN;
                currentRet.retMsg = "";
                internalCallBack.onError(currentRet);
                break;
            }
        }
    }

    /**
     * shareResult is sent as the numeric result (every call in this class passes 0 or -1) and api
     * as the action label. The code, message and current channel go in params, so currentRet must
     * be set.
     */
    public void reportShareResult(int shareResult, String code, String msg, String api) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shareChannel", currentRet.shareType.name());
        params.put("isScreenCap", String.valueOf(currentRet.isFromCap));
        params.put("", currentRet.extInfo);
        params.put("errCode", code);
        params.put("errMsg", msg);
        IconReporter.reportWithLogin("YSDK_Icon_SHARE_API", shareResult, api, params);
    }

    /**
     * Saves the bitmap and uploads it. On a result of 0 it shares the returned image URL to a QQ
     * friend or to QZone, depending on type.
     */
    public final void shareImageToQq(Bitmap bitmap, final String title, final String desc, final ShareRet.ShareType type) {
        final File file = saveBitmap(bitmap);
        // The request takes currentRet.shareType and capturing as they are now, not as they are
        // when the response arrives.
        RequestSender.getInstance().enqueue(new UploadImageRequest(file, currentRet.shareType, capturing, new ResponseListener() {

            @Override
            public void onResponse(Object obj) {
                Logger2.debug(obj.toString());
                UploadImageResponse ret = (UploadImageResponse) obj;
                if (ret.result == 0) {
                    reportShareResult(0, "0", "", "request QQ success");
                    if (type == ShareRet.ShareType.QQFriend) {
                        qqShare.shareImageToFriend(ret.imageUrl, title, desc);
                    } else if (type == ShareRet.ShareType.QZone) {
                        qqShare.shareImageToQZone(ret.imageUrl, title, desc);
                    }
                    // Two success reports go out on this path, with different labels, one before
                    // and one after the share call.
                    reportShareResult(0, "0", "", "requestQQ");
                } else {
                    Logger2.error("share get bad response");
                    reportShareResult(-1, String.valueOf(ret.errorCode), ret.errorMsg, "requestQQ");
                }
                // On both outcomes the local file is only marked for deletion at exit. capturing
                // is cleared whether or not the upload succeeded.
                file.deleteOnExit();
                capturing = false;

            }

        }));
    }

    /**
     * Reports that the panel opened, then reuses the single panel and sets a new listener each
     * time, so the clicks use this call's bitmap, title, desc and extra. extra is passed on as
     * given; the shareTo... methods other than shareToQQFriend sanitize it.
     */
    public void showSharePanel(
            final Bitmap bitmap,
            final String title, final String desc, boolean isFromScreenCap, String extra) {
        Logger2.i("", "show share panel");
        HashMap<String, String> params = new HashMap<>();
        params.put("isScreenCap", String.valueOf(isFromScreenCap));
        params.put("", extra);
        IconReporter.reportWithLogin("YSDK_Icon_SHARE_PANEL_OPEN", 0, "open", params);

        if (sharePanel == null) {
            sharePanel = new SharePanel(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getUiContext());
        }
        sharePanel.setFromScreenCap(isFromScreenCap);
        sharePanel.setImage(bitmap);
        sharePanel.setListener(new SharePanel.OnShareClickListener() {
            @Override
            public void onQZoneClick() {
                shareToQZone(bitmap, title, desc, extra);
            }

            @Override
            public void onBbsClick() {
                shareToBbs(bitmap, title, desc, extra);
            }

            @Override
            public void onWXFriendClick() {
                shareToWXFriend(bitmap, title, desc, extra);
            }

            @Override
            public void onWXTimelineClick() {
                shareToWXTimeline(bitmap, title, desc, extra);
            }

            @Override
            public void onQQFriendClick() {
                shareToQQFriend(bitmap, title, desc, extra);
            }
        });
        sharePanel.show();
    }

    /**
     * Only the four URL share types are dispatched; any other currentRet.shareType does nothing.
     */
    public final void dispatchUrlShare(String imgUrl, String url, String title, String desc) {
        if (qqShare == null) {
            Logger2.notice("", "Share Module is closed");
            return;
        }
        if (currentRet.shareType == ShareRet.ShareType.QQFriendURL || currentRet.shareType == ShareRet.ShareType.QZoneURL) {
            shareUrlToQq(imgUrl, url, title, desc, currentRet.shareType);
        } else if (currentRet.shareType == ShareRet.ShareType.WXFriendURL || currentRet.shareType == ShareRet.ShareType.WXTimeLineURL) {
            shareUrlToWx(imgUrl, url, title, desc, currentRet.shareType);
        }
    }

    public final void shareUrlToQq(String imgUrl, String url, String title, String desc, ShareRet.ShareType type) {
        if (type == ShareRet.ShareType.QQFriendURL) {
            qqShare.shareUrlToFriend(imgUrl, url, title, desc);
        } else if (type == ShareRet.ShareType.QZoneURL) {
            qqShare.shareUrlToQZone(imgUrl, url, title, desc);
        }
    }

    /**
     * Every non-QQ image share arrives here. ShareImageCallback keeps the type and texts so that
     * ShareDownloadTask can fetch the image and call BBS or WX once the upload answers.
     */
    public final void shareImageToWx(Bitmap bitmap, String title, String desc, final ShareRet.ShareType type) {
        final File file = saveBitmap(bitmap);
        final ShareImageCallback cb = new ShareImageCallback(this,
                file, type, title, desc);
        RequestSender.getInstance().enqueue(new UploadImageRequest(file, currentRet.shareType, capturing, cb));
    }

    /**
     * Follows the same steps as the other image shares: sanitize extra, replace currentRet, build
     * and upload, then report the click.
     */
    public void shareToBbs(Bitmap bp, String title, String desc, String extra) {
        extra = sanitizeExtInfo(extra);
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.BBS;
        currentRet.isFromCap = capturing;
        buildImageSafe(bp, title, desc, extra);
        reportShareClick();
    }

    /**
     * Downloads the thumbnail bytes off the UI thread, then calls the WX link share on the UI
     * thread. If the download fails, shareImg stays null and nothing is shared, but the failure is
     * reported.
     */
    public final void shareUrlToWx(final String imgUrl, final String url, final String title, final String desc, final ShareRet.ShareType type) {
        new AsyncTask<Object, Void, File>() {

            byte[] shareImg;

            @Override
            public File doInBackground(Object... params) {
                try {
                    shareImg = readUrlBytes(imgUrl);
                    reportShareResult(0, "0", "", "requestWX_Download_Image");
                } catch (IOException e) {
                    e.printStackTrace();
                    reportShareResult(-1, "-1", "downloadImageError", "requestWX_Download_Image");
                }
                return null;
            }

            @Override
            public void onPostExecute(File result) {
                super.onPostExecute(result);
                if (shareImg != null) {
                    if (type == ShareRet.ShareType.WXFriendURL) {
                        wxShare.shareUrlToFriend(shareImg, url, title, desc);
                    } else if (type == ShareRet.ShareType.WXTimeLineURL) {
                        wxShare.shareUrlToTimeline(shareImg, url, title, desc);
                    }
                }
            }


        }.execute();

    }

    /**
     * Null or empty input becomes "", and anything else is trimmed. A value longer than 20
     * characters is cut to its first 19, so 25 characters become 19. The result is then tested
     * against the pattern and becomes "" when it does not match.
     */
    public final String sanitizeExtInfo(String extra) {
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        } else {
            extra = extra.trim();
        }
        if (extra.length() > 20) {
            extra = extra.substring(0, 19);
        }
        if (extra.matches("")) {
            // filter success
        } else {
            extra = "";
        }
        return extra;
    }

    /**
     * Captures the screen off the UI thread. Then, on the UI thread, it reports the capture, sets
     * capturing and opens the panel titled with the app name and the fixed extra tag. Capture
     * exceptions and a null bitmap are only logged.
     */
    @Override
    public void captureScreen() {
        if (capturer == null) {
            Logger2.warn("", "");
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            public Bitmap doInBackground(Void... params) {
                Bitmap localBitmap = null;
                try {
                    localBitmap = capturer.capture();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.warn("", "");
                }
                return localBitmap;
            }

            @Override
            public void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if (result == null || !(result instanceof Bitmap)) {
                    Logger2.warn("", "");
                } else {
                    Bitmap cap = result;
                    IconReporter.reportWithLogin("YSDK_Icon_CAPTURE_CLICK", 0, "click", null);
                    // Set before showSharePanel so that both the panel flag and the next
                    // shareTo... call's isFromCap see the capture.
                    capturing = true;
                    showSharePanel(cap, AppInfo.getAppName(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext()), "", capturing, "SDKcaptureImg");

                }
            }

        }.execute();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored.
        switch (requestCode) {
            // QQ and QZone share request codes
            case 10103:
            case 10104: {
                // The SDK parses the result and reports back through qqListener.
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
                break;
            }
        }
    }

    /**
     * Returns true only for an intent whose wx_transaction starts with "WXShare" while currentRet
     * exists. For anything else it returns false with no side effects.
     */
    @Override
    public boolean checkWXCallBack(Intent data) {
        Logger2.i("", "onResp");
        if (data == null) {
            return false;
        }
        String transation = data.getStringExtra("wx_transaction");
        if (TextUtils.isEmpty(transation) || !transation.startsWith("WXShare")) {
            return false;
        }
        if (currentRet == null) {
            return false;
        }
        // A missing error extra gives -1, which handleWxResult maps like any other code.
        int errCode = data.getIntExtra("wx_share_err_code", -1);
        handleWxResult(errCode);
        return true;
    }

    /**
     * Names the cache file after the MD5 of the URL, so a repeat URL returns the existing file
     * with no network call. The body is copied in 1024-byte chunks.
     */
    public final File downloadImageToCache(String urlPath) throws IOException {
        String cacheName = Md5Hasher.md5(urlPath);
        File cacheDir = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getCacheDir();
        File cahceFile = new File(cacheDir.toString(), cacheName);
        if (cahceFile != null && !cahceFile.exists()) {
            cahceFile.createNewFile();

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                URLConnection connection = new URL(urlPath).openConnection();
                inputStream = connection.getInputStream();
                int len = 1024;
                byte[] buffer = new byte[len];
                int readLen = 0;
                outputStream = new FileOutputStream(cahceFile);

                while ((readLen = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, readLen);
                }
            } catch (IOException e) {
                IoUtil.close(outputStream);
                IoUtil.close(inputStream);
                // The partial file is removed before rethrowing, so a later call with the same URL
                // downloads again instead of reusing it.
                cahceFile.delete();
                throw e;
            }

            outputStream.close();
            inputStream.close();
        }
        return cahceFile;
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks and returns it as one array.
     */
    public final byte[] readUrlBytes(String urlPath) throws IOException {
        URLConnection connection = new URL(urlPath).openConnection();
        InputStream inputStream = connection.getInputStream();
        int len = 1024;
        byte[] buffer = new byte[len];
        int readLen = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while ((readLen = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readLen);
        }
        byte[] result = outputStream.toByteArray();
        outputStream.close();
        inputStream.close();
        return result;
    }

    @Override
    public void regShareCallBack(ShareCallBack cb) {
        userCallBack = cb;
    }

    @Override
    public void setScreenCapturer(IScreenImageCapturer cap) {
        if (capturer == null) {
            Logger2.warn("", "");
            return;
        }
        capturer.setCapturer(cap);

    }

    /**
     * Entry point for a share that did not start from a capture: it clears capturing and sanitizes
     * extra before opening the panel.
     */
    @Override
    public void share(
            Bitmap bitmap,
            String title, String desc, String extra) {
        capturing = false;
        extra = sanitizeExtInfo(extra);

        showSharePanel(bitmap, title, desc, false, extra);
    }

    /**
     * currentRet must be replaced before buildImageSafe, because buildImage, the upload request
     * and reportShareClick all read it.
     */
    @Override
    public void shareToQQFriend(Bitmap bp, String title, String desc, String extra) {
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.QQFriend;
        currentRet.isFromCap = capturing;
        buildImageSafe(bp, title, desc, extra);
        reportShareClick();
    }

    @Override
    public void shareToQZone(
            Bitmap bp, String title, String desc, String extra) {
        extra = sanitizeExtInfo(extra);
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.QZone;
        currentRet.isFromCap = capturing;
        // Here the click is reported before the build, the reverse of the order used by the other
        // image shares.
        reportShareClick();
        buildImageSafe(bp, title, desc, extra);
    }

    @Override
    public void shareToWXFriend(Bitmap bp, String title, String desc, String extra) {
        extra = sanitizeExtInfo(extra);
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.WXFriend;
        currentRet.isFromCap = capturing;
        buildImageSafe(bp, title, desc, extra);
        reportShareClick();
    }

    @Override
    public void shareToWXTimeline(Bitmap bp, String title, String desc, String extra) {
        extra = sanitizeExtInfo(extra);
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.WXTimeLine;
        currentRet.isFromCap = capturing;
        buildImageSafe(bp, title, desc, extra);
        reportShareClick();
    }

    /**
     * Link shares store url on currentRet and always set isFromCap to false. The request is
     * reported with 0 as soon as dispatch returns, before any share result arrives.
     */
    @Override
    public void shareURLToQQFriend(String imgUrl, String url, String title, String desc, String extra) {
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.QQFriendURL;
        currentRet.isFromCap = false;
        currentRet.url = url;
        dispatchUrlShare(imgUrl, url, title, desc);
        UrlShareReport.reportRequest(0, url, currentRet.shareType, "0", "");

    }

    @Override
    public void shareURLToQZone(String imgUrl, String url, String title, String desc, String extra) {
        extra = sanitizeExtInfo(extra);
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.QZoneURL;
        currentRet.isFromCap = false;
        currentRet.url = url;
        dispatchUrlShare(imgUrl, url, title, desc);
        UrlShareReport.reportRequest(0, url, currentRet.shareType, "0", "");
    }

    @Override
    public void shareURLToWXFriend(String imgUrl, String url, String title, String desc, String extra) {
        extra = sanitizeExtInfo(extra);
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.WXFriendURL;
        currentRet.isFromCap = false;
        currentRet.url = url;
        dispatchUrlShare(imgUrl, url, title, desc);
        UrlShareReport.reportRequest(0, url, currentRet.shareType, "0", "");
    }

    @Override
    public void shareURLToWXTimeline(String imgUrl, String url, String title, String desc, String extra) {
        extra = sanitizeExtInfo(extra);
        currentRet = new ShareRet();
        currentRet.extInfo = extra;
        currentRet.shareType = ShareRet.ShareType.WXTimeLineURL;
        currentRet.isFromCap = false;
        currentRet.url = url;
        dispatchUrlShare(imgUrl, url, title, desc);
        UrlShareReport.reportRequest(0, url, currentRet.shareType, "0", "");
    }

    /**
     * Receives BbsShare results. Each handler writes a BBS code into currentRet and passes it to
     * internalCallBack when one exists.
     */
    public class BbsShareCallbacks {
        public void onBbsCancel() {
            currentRet.retCode = ShareRet.ERR_BBS_USER_CANCEL;
            currentRet.retMsg = "";
            if (internalCallBack != null) {
                internalCallBack.onCancel(currentRet);
            }
        }

        public void onBbsError(String errCode, String msg) {
            currentRet.retCode = ShareRet.ERR_BBS_ERR_COMM;
            // The message is msg followed by " QQErrCode:" and errCode.
            currentRet.retMsg = "" + msg + " QQErrCode:" + errCode;
            if (internalCallBack != null) {
                internalCallBack.onError(currentRet);
            }
        }

        public void onBbsSuccess() {
            currentRet.retCode = ShareRet.SUCCESS;
            currentRet.retMsg = "";
            if (internalCallBack != null) {
                internalCallBack.onSuccess(currentRet);
            }
        }

    }

    /**
     * Receives QQ and QZone results through Tencent.onActivityResultData and turns them into
     * currentRet codes for internalCallBack. Only onComplete checks whether currentRet is null.
     */
    public class QqShareListener implements IUiListener {
        @Override
        public void onCancel() {
            Logger2.i("", "");
            currentRet.retCode = ShareRet.ERR_QQ_ERR_USER_CANCEL;
            currentRet.retMsg = "";
            if (internalCallBack != null) {
                internalCallBack.onCancel(currentRet);
            }

        }

        @Override
        public void onComplete(Object arg0) {
            Logger2.i("", "");
            if (currentRet != null) {
                currentRet.retCode = ShareRet.SUCCESS;
                currentRet.retMsg = "";
                if (internalCallBack != null) {
                    internalCallBack.onSuccess(currentRet);
                }
            }
        }

        @Override
        public void onError(UiError arg0) {
            Logger2.i("", "");
            currentRet.retCode = ShareRet.ERR_QQ_ERR_COMM;
            currentRet.retMsg = "" + arg0.errorMessage + "QQErrCode:" + arg0.errorCode + "QQErrCode:" + arg0.errorDetail;
            if (internalCallBack != null) {
                internalCallBack.onError(currentRet);
            }
        }

        @Override
        public void onWarning(int arg0) {
            // Warnings are only logged and trigger no callback.
            Logger2.i("", "QQLoginCallback onWarning " + arg0);
        }
    }

}
