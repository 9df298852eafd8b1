/*
 * Thin static bridge to Tencent YSDK: it names the main activity, initialises the SDK in
 * landscape, registers one YSDKUserListener for both user and anti-addiction events, starts a
 * guest login and passes activity results back to the SDK.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;

import com.bravavik.android.ysdk.YSDKUserListener;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class YSDK{

    public static void setMainActivity(){
        // The activity is given as a fully qualified class name string, so moving or renaming
        // AppActivity means changing this string.
        YSDKApi.setMainActivity("org.cocos2dx.javascript.AppActivity");
    }


    public static void init(){
        Log.e(AppActivity.logTag,"YSDK初始化");
        //此处的isLandScape传的是true
        YSDKApi.init(true);
        //设置YSDKUserListener进行事件的监听
        YSDKUserListener userListener = new YSDKUserListener();
        YSDKApi.setUserListener(userListener);
        YSDKApi.setAntiAddictListener(userListener);
    }

    public static void login(){
        Log.e(AppActivity.logTag,"YSDK登录");
        YSDKApi.login(ePlatform.Guest);
    }


    // 将Activity结果转发给YSDK
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }









}
