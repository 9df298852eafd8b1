/*
 * Connects JavaScript requests from an H5 game page to YSDK login, payment and friend-relation
 * calls, then answers the page through the stored jsBridge. Each request method first checks the
 * enabled switch. It then records a callback id, code and name for its kind (login, pay or
 * relation) together with the bridge, and starts the SDK call with this object as listener. The
 * SDK later calls a notify method, which forwards to the matching callback method. That method
 * builds a JSON object from the result, answers the bridge and clears the recorded callback. All
 * three kinds share one jsBridge field, and each kind keeps only one pending request, so a new
 * request of a kind replaces the earlier one.
 */
package com.bravavik.android.h5game;

import android.net.Uri;
import android.text.TextUtils;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginListener;
import com.bravavik.android.login.LoginManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameManager implements UserListener, LoginListener, UserRelationListener, PayListener {
	
	/**
	 * Single shared instance, created on the first getInstance call; H5GameModule.onLoad sets
	 * enabled on this same object.
	 */
	public static H5GameManager instance;
	
	/**
	 * Pending login request: the id holds the request's data string and the code its numeric id;
	 * an empty id or name means no login is waiting, and results are then only logged.
	 */
	public String loginCallbackId; 
	
	public String loginCallbackName;
	
	public int loginCode;
	
	/**
	 * Pending relation request, kept the same way as the login fields.
	 */
	public String relationCallbackId; 
	
	public String relationCallbackName;
	
	public int relationCode;
	
	/**
	 * Pending pay request, shared by pay, buyGoods and recharge, so only one purchase of any of
	 * these kinds waits at a time.
	 */
	public String payCallbackId; 
	
	public int payCode;
	
	public String payCallbackName;
	
	/**
	 * Replaced by every request of any kind, so a result is answered on the bridge of the latest
	 * request.
	 */
	public com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge;
	
	/**
	 * Stays false until H5GameModule.onLoad finds the config switch on; while false, every request
	 * method returns without storing anything.
	 */
	public boolean enabled = false;
	
	public static synchronized H5GameManager getInstance() {
		if (instance == null) {
			instance = new H5GameManager();
		}
		return instance;
	}

	@Override
	public synchronized void OnLoginNotify(UserLoginRet ret) {
		Logger2.i("H5GameJSSDKManager ","OnLoginNotify :" + ret.flag);
		if (!TextUtils.isEmpty(this.loginCallbackId)  
				&& !TextUtils.isEmpty(this.loginCallbackName)) {
			callbackLoginResult(ret);
		}
	}

	@Override
	public synchronized void OnPayNotify(PayRet ret) {
		Logger2.i("H5GameJSSDKManager ","OnPayNotify :" + ret.flag);
		if (!TextUtils.isEmpty(this.payCallbackId)	&& !TextUtils.isEmpty(this.payCallbackName)) {
			callbackPayResult(ret);
		}
	}
	
	@Override
	public synchronized void OnRelationNotify(UserRelationRet ret) {
		
		Logger2.i("H5GameJSSDKManager ","OnRelationNotify :" + ret.flag);
		if (!TextUtils.isEmpty(this.relationCallbackId) && !TextUtils.isEmpty(this.relationCallbackName)) {
			callbackRelationResult(ret);
		}
	}

	@Override
	public synchronized void OnWakeupNotify(WakeupRet ret) {
		// Wakeup results are only logged and never reach the page.
		Logger2.i("H5GameJSSDKManager ","OnWakeupNotify :" + ret.flag);
	}
	
	public final synchronized void callbackPayResult(PayRet ret) {
		// Returns before the reset at the end, so with no bridge the pending pay request stays
		// recorded.
		if (jsBridge == null) {
			return;
		}
		
		// Checked again because this public method can be called without the notify guard.
		if (TextUtils.isEmpty(this.payCallbackId) || TextUtils.isEmpty(this.payCallbackName)) {
			return;
		}
		
		JSONObject dataObject = new JSONObject();
		// A JSONException is printed and swallowed, so the page still gets an answer holding the
		// fields put before it.
		try {
			dataObject.put("flag",ret.flag);
			dataObject.put("extend_info",ret.extendInfo);
			dataObject.put("platform",ret.platform);
			dataObject.put("pay_channel",ret.payChannel);
			dataObject.put("pay_reserve1",ret.payReserve1);
			dataObject.put("pay_reserve2",ret.payReserve2);
			dataObject.put("pay_reserve3",ret.payReserve3);
			dataObject.put("pay_state",ret.payState);
			dataObject.put("pay_provide_state",ret.provideState);
			dataObject.put("pay_real_save_num",ret.realSaveNum);
			dataObject.put("pay_ysdk_ext_info",ret.ysdkExtInfo);
			dataObject.put("pay_msg",ret.msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		// The page gets back the stored id, code and name, with the result as a JSON string.
		jsBridge.answer(this.payCallbackId, this.payCode, this.payCallbackName, dataObject.toString());
		
		// After this reset, a second pay notification for the same request is dropped by
		// OnPayNotify.
		this.payCallbackId = null;
		this.payCode = 0;
		this.payCallbackName = null;
	}
	
	public final synchronized void callbackLoginResult(UserLoginRet ret) {
		if (jsBridge == null) {
			return;
		}
		
		if (TextUtils.isEmpty(this.loginCallbackId) || TextUtils.isEmpty(this.loginCallbackName)) {
			return;
		}
		
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("flag",ret.flag);
			dataObject.put("login_type",ret.getLoginType());
			dataObject.put("user_type",ret.getUserType());
			dataObject.put("access_token",ret.getAccessToken());
			dataObject.put("pay_token",ret.getPayToken());
			dataObject.put("reg_channel",ret.getRegChannel());
			dataObject.put("nick_name",ret.nick_name);
			dataObject.put("open_id",ret.open_id);
			dataObject.put("pf",ret.pf);
			dataObject.put("pf_key",ret.pf_key);
			dataObject.put("platform",ret.platform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		jsBridge.answer(this.loginCallbackId, this.loginCode, this.loginCallbackName, dataObject.toString());
		
		this.loginCallbackId = null;
		this.loginCode = 0;
		this.loginCallbackName = null;
	}
	
	public final synchronized void callbackRelationResult(UserRelationRet ret) {
		if (jsBridge == null) {
			return;
		}
		
		if (TextUtils.isEmpty(this.relationCallbackId) || TextUtils.isEmpty(this.relationCallbackName)) {
			return;
		}
		
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("flag",ret.flag);
			dataObject.put("info_type", ret.info_type);
			dataObject.put("platform",  ret.platform);
			
			// Only the first person is sent; with an empty list the answer carries just flag,
			// info_type and platform.
			PersonInfo person = ret.persons.isEmpty() ? null : ret.persons.firstElement();
			if (person != null) {
				dataObject.put("nick_name", person.nickName);
				dataObject.put("userid",    person.userId);
				dataObject.put("openid",    person.openId);
				dataObject.put("gender",    person.gender);
				dataObject.put("pic_l",     person.pictureLarge);
				dataObject.put("pic_m",     person.pictureMiddle);
				dataObject.put("pic_s",     person.pictureSmall);
				dataObject.put("country",   person.country);
				dataObject.put("province",  person.province);
				dataObject.put("city",      person.city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		jsBridge.answer(this.relationCallbackId, this.relationCode, this.relationCallbackName, dataObject.toString());
		
		this.relationCallbackId = null;
		this.relationCode = 0;
		this.relationCallbackName = null;
	}
	

	
	public synchronized void loginWithQQ(com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge, Uri uri, int id, String name, String data){
		if(!isEnabled()){
			return;
		}
		
		// The data argument is stored as the callback id and id as the code, and answer sends them
		// back in that order.
		this.loginCallbackId = data;
		this.loginCode = id;
		this.loginCallbackName = name;
		this.jsBridge = jsBridge;
		
		LoginManager.getInstance().setListener(this);
		LoginManager.getInstance().login();
	}
	
	public synchronized void pay(com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge, Uri uri, int id, String name, String data){
		if(!isEnabled()){
			return;
		}
		this.payCallbackId = data;
		this.payCode = id;
		this.payCallbackName = name;
		this.jsBridge = jsBridge;
		
		PayItem item = new PayItem();
		// Absent query parameters leave the item fields null, and leave price and num at their
		// defaults.
		item.id         = uri.getQueryParameter("itemid"); 
		item.name       = uri.getQueryParameter("item_name");
		item.desc       = uri.getQueryParameter("item_desc");
		String priceStr = uri.getQueryParameter("item_price");		
		// An empty price is skipped, but a non-numeric one makes parseInt throw
		// NumberFormatException after the pay callback is already recorded; item_price=600 gives
		// price 600.
		if (!TextUtils.isEmpty(priceStr)) {
			item.price  = Integer.parseInt(priceStr);
		}
		String numStr = uri.getQueryParameter("item_num");	
		if (!TextUtils.isEmpty(numStr)) {
			item.num  = Integer.parseInt(numStr);
		}
		String appKey = uri.getQueryParameter("midas_appkey");
		// This object is passed as PayListener, so the purchase result arrives in OnPayNotify.
		YSDKApi.buyGoods(false, uri.getQueryParameter("zoneid"), item, appKey, null, "midasExt", "ysdkExt", this);
	}
	
	
	/**
	 * Not synchronized; it only reads the flag and logs a reminder while the module is off.
	 */
	public final boolean isEnabled() {
		if(!this.enabled){
			Logger2.log("H5GameModule is closed ,set Config Enable first.");
		}
		return this.enabled;
	}

	public synchronized void buyGoods(com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge, Uri uri, int id, String name, String data){
		if(!isEnabled()){
			return;
		}
		this.payCallbackId = data;
		this.payCode = id;
		this.payCallbackName = name;
		this.jsBridge = jsBridge;
		
		// Buys by the item_url query parameter instead of a built PayItem; the result also ends in
		// OnPayNotify.
		YSDKApi.buyGoods( uri.getQueryParameter("zoneid"),uri.getQueryParameter("item_url"), null, "ysdkExt", this);
	}

	public synchronized void recharge(com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge, Uri uri, int id, String name, String data){
		if(!isEnabled()){
			return;
		}
		this.payCallbackId = data;
		this.payCode = id;
		this.payCallbackName = name;
		this.jsBridge = jsBridge;
		
		// save_value and zoneid are passed on as raw query strings.
		YSDKApi.recharge(uri.getQueryParameter("zoneid"), uri.getQueryParameter("save_value"), false, null, "ysdkExt", this);
	}
	
	public synchronized void loginWithRecord(com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge, Uri uri, int id, String name, String data){
		if(!isEnabled()){
			return;
		}
		this.loginCallbackId = data;
		this.loginCode = id;
		this.loginCallbackName = name;
		this.jsBridge = jsBridge;
		LoginManager.getInstance().setListener(this);
		LoginManager.getInstance().autoLogin();
		
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		// Answering here clears the login callback fields, so a later OnLoginNotify from the auto
		// login finds them empty and is only logged.
		this.callbackLoginResult(ret);
	}
	
	public synchronized void loginWithQQ2(com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge, Uri uri, int id, String name, String data){
		if(!isEnabled()){
			return;
		}
		this.loginCallbackId = data;
		this.loginCode = id;
		this.loginCallbackName = name;
		this.jsBridge = jsBridge;
		LoginManager.getInstance().setListener(this);
		
		// Same as loginWithQQ, except that the QQ platform is chosen through loginWithPlatform.
		LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
		
	}
	

	public synchronized void loginWithWX(com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge, Uri uri, int id, String name, String data){
		if(!isEnabled()){
			return;
		}
		this.loginCallbackId = data;
		this.loginCode = id;
		this.loginCallbackName = name;
		this.jsBridge = jsBridge;
		LoginManager.getInstance().setListener(this);
		LoginManager.getInstance().loginWithPlatform(ePlatform.WX);
	}
	
	//查询好友/妙友
	public synchronized void queryRelation(com.tencent.ysdk.shell.framework.web.jsbridge.YsdkJsBridge jsBridge, Uri uri, int id, String name, String data){ 
		if(!isEnabled()){
			return;
		}
		this.relationCallbackId = data;
		this.relationCode = id;
		this.relationCallbackName = name;
		this.jsBridge = jsBridge;
		LoginManager.getInstance().setListener(this);
		
		UserLoginRet ret = new UserLoginRet();
		// The stored login record decides the path: only flag 0 goes on to query relations on the
		// record's platform, with the result arriving in OnRelationNotify.
		YSDKApi.getLoginRecord(ret);
		
		if (ret.flag == 0) {
			ePlatform platform = ePlatform.getEnum(ret.platform);
			LoginManager.getInstance().queryRelation(platform, this);
		} else {
			// Any other flag is answered at once with a new relation result carrying that flag.
			UserRelationRet relationRet = new UserRelationRet();
			relationRet.flag = ret.flag;
			callbackRelationResult(relationRet);
		}
	}
}
