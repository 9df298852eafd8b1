/*
 * Wraps the WeChat open SDK for login and sharing. initSDK creates and registers the static wxapi
 * handle, which wechatLogin and both share methods then use to send requests, so initSDK must run
 * first. Each share builds a WXMediaMessage around either a composed image (a QR code drawn over a
 * logo) or a webpage link with a launcher-icon thumbnail. That message goes into a
 * SendMessageToWX.Req with a time-based transaction ID from buildTransaction, and the type
 * argument picks the moments timeline or a chat session. bmpToByteArray turns the webpage
 * thumbnail into PNG bytes.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.Toast;

import com.bravavik.android.util.QrCodeUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

/*********************************************************************
 * @组件说明：
 * 微信分享接口类，封装微信接口调用
 *********************************************************************/
public class WechatSDK {
    public static final String APP_ID = "WECHAT_APP_ID"; //微信开放平台第三方app Id
    /**
     * Edge length in pixels of the square thumbnail that shareWebPagToWX scales the launcher icon
     * to.
     */
    public static final int THUMB_SIZE = 64;           //微信缩略图大小

    /**
     * Shared handle set only by initSDK; the share methods call sendReq on it directly, so they
     * depend on initSDK having run first.
     */
    public static IWXAPI wxapi;

    /**
     * 注册微信原生app
     */
    public static void initSDK(){
        Log.e("SDKLOG:","应用appid注册到微信!");

        // The third argument turns on signature checking of the calling app.
        wxapi = WXAPIFactory.createWXAPI(Cocos2dxActivity.getContext(),APP_ID,true);
        wxapi.registerApp(APP_ID);
    }

    /*********************************************************************
     * @功能描述：
     * 微信登录授权
     * @参数：
     *  无
     *********************************************************************/
    public static void wechatLogin() {
        // When initSDK has not run or WeChat is not installed, no request is sent and the user
        // only sees a short toast.
        if (wxapi != null && wxapi.isWXAppInstalled()) {
            Log.e("SDKLOG:","请求微信登录!");
            SendAuth.Req req = new SendAuth.Req();
            // This scope asks for the user's profile; state comes back unchanged in the auth
            // response so the callback can match it.
            req.scope = "snsapi_userinfo";
            req.state = "WeChatLogin";
            WechatSDK.wxapi.sendReq(req);
        } else {
            Toast.makeText(Cocos2dxActivity.getContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*****************************
     * 分享
     *****************************/

    /**
     * 将二维码绘制到logo底图上后分享
     * @param type 0:分享到朋友圈  1:分享到微信好友
     * @param text 二维码内容
     */
    public static void shareImageToWX(int type, String text){
        // Only 0 (timeline) and 1 (chat session) are accepted; any other value is logged and the
        // method returns without sharing.
        if(type != 0 && type != 1){
            Log.d(AppActivity.logTag, "sceneType 错误，当前为：" + type);
            return;
        }
        Bitmap logoBmp = BitmapFactory.decodeResource(AppActivity.pAppActivity.getResources(), R.drawable.logo);
        Bitmap thumb = QrCodeUtils.createQrCode(text, 200);

        int  bottemWidth = logoBmp.getWidth();
        int  bottemHeight = logoBmp.getHeight();
        int  topWidth = thumb.getWidth();
        int  topHeight = thumb.getHeight();
        Bitmap bitmapNew = Bitmap.createBitmap(bottemWidth, bottemHeight, Bitmap.Config.ARGB_8888);
        Bitmap combined = null;
        try {
            Canvas canvas = new Canvas(bitmapNew);
            canvas.drawBitmap(logoBmp,0,0,null);//logo底图
            // The QR code is centred horizontally and pushed down by 80% of the vertical slack.
            // For example, a 600x800 logo with a 200x200 code gives x = (600-200)/2 = 200 and y =
            // 0.8*600 = 480, so the code ends 120 px above the logo's bottom edge.
            canvas.drawBitmap(thumb,(bottemWidth - topWidth)/2,(float) (0.8 * (bottemHeight - topHeight)),null);
            canvas.save();
            canvas.restore();
            combined = bitmapNew;
        } catch (Exception e) {
            e.getStackTrace();
        }
        WXImageObject imageObject = new WXImageObject(combined);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The transaction ID pairs this request with WeChat's response; it is the prefix followed
        // by the current time in milliseconds.
        req.transaction = buildTransaction("text");           //事务ID
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;       //传0,发送朋友圈,传1，发送朋友
        req.message = msg;        // 发到微信的消息对象
        wxapi.sendReq(req);
    }

    /**
     *
     * @param type 0:分享到朋友圈  1:分享到微信好友
     * @param str 链接地址
     */
    public static void shareWebPagToWX(int type, String str){
        if(type != 0 && type != 1){
            Log.d(AppActivity.logTag, "sceneType 错误，当前为：" + type);
            return;
        }
        Bitmap thumb = BitmapFactory.decodeResource(AppActivity.pAppActivity.getResources(), R.mipmap.ic_launcher);
        // Scaled to exactly 64x64 with filtering, whatever the icon's aspect ratio.
        thumb = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = str;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = "三少爷的果园";
        msg.description = "一大波钻石又来了，赶紧上线领取变现吧";
        // Passing true recycles the scaled bitmap once it has been compressed, so thumb must not
        // be used after this line.
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    /**
     * 创建唯一ID
     * @param type 前缀
     * @return 前缀加当前时间戳
     */
    public static String buildTransaction(final String type) {
        // A null prefix yields only the timestamp; "webpage" at 1000 ms gives "webpage1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 把bitmap转成byte数组
     * @param bmp           原图
     * @param needRecycle   是否需要销毁
     * @return              PNG格式的二进制数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for this format.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compression because compress has already copied the pixels into
        // output; the caller's bitmap is unusable afterwards.
        if (needRecycle)
            bmp.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
