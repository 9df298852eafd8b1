/*
 * Bridges the QQ open SDK to the module's user-login interface: it starts interactive QQ
 * authorization, verifies stored, launch-supplied or cloud-supplied tokens with a server request,
 * enforces the anti-addiction check, and reports every outcome both to the game's UserListener and
 * to event statistics. Public entry points post numbered messages to two Handlers, one on looper 0
 * that opens the authorization UI and one on looper 1 that runs the verification and query flows.
 * Each flow wraps its state in a LoginRequest or RelationQuery, whose callback ends in
 * notifyLoginResult plus reportQqLogin, or in handleRelationResult. The in-memory localLoginRecord
 * and the database row are kept together by saveLoginRecord, and onLoad must run before any entry
 * point because it creates the SDK instance and both handlers.
 */
package com.bravavik.android.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.antiaddiction3.AntiAddictCallback;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.qquser.QQUserTableModel;
import com.bravavik.android.qqlogin2.QqUserCheckResponse;
import com.bravavik.android.qqlogin2.QqUserInfoRequest;
import com.bravavik.android.qqlogin2.QqUserInfoResponse;
import com.bravavik.android.qqlogin2.QqVerifyLoginRequest;
import com.bravavik.android.loginreport.LoginReporter;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.user.FreeLoginSdkApi;
import com.bravavik.android.user.UserInfo;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.common.ErrorMessages;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * QQ用户模块，基于openSdk处理QQ登录与用户信息查询。
 */
public class QQUserModule extends ModuleBase implements FreeLoginSdkApi {

	/**
	 * Stays null when no QQ app id is configured; startQQLogin and setTokenInfo check for that
	 * case.
	 */
	public Tencent tencent 	= null;
	public Context context 	= null;
	/**
	 * Receives login and relation results; notifyLoginResult and notifyRelationListener skip the
	 * call while it is null.
	 */
	public UserListener userListener = null;				//通知用户登录消息
	
	/**
	 * Cache of the stored login state; getLocalLoginRecord fills it from the database on first use
	 * and rewrites its ret and flag on each call.
	 */
	public QqLoginRecord localLoginRecord   = null;		//本地登录记录
	/**
	 * Filled only by buildWakeupRet from the extras of an Intent that woke the app, then consumed
	 * by launchLoginAsync.
	 */
	public QqLoginRecord    launchLoginRecord = null;		//拉起QQ登录记录
	/**
	 * Runs on looper 0 and only reacts to message 1, which opens the authorization screen.
	 */
	public Handler       mainHandler     = null;			//拉起qq登录界面
	/**
	 * Runs on looper 1 and dispatches messages 2 to 6 to handleResponseMessage.
	 */
	public Handler       responseHandler = null;			//处理登录、查询等异步消息
	/**
	 * One listener is shared by every interactive login; each start replaces its request, so a
	 * callback is always attributed to the most recent request.
	 */
	public LoginUiListener uiListener = new LoginUiListener();

	/**
	 * State of one login attempt carried from its start to its final notification; loginType uses
	 * 0 for interactive, visitor-resend and cloud logins, 1 for the stored record, 2 for the
	 * automatic stored token and 3 for the launch token, the same codes reportQqLogin and
	 * notifyLoginResult switch on.
	 */
	public class LoginRequest {
		public QqLoginRecord record;
		public int loginType;
		public boolean autoLogin = false;
		public long timestamp;
	}

	/**
	 * State of one user-info query; startTime measures the reported duration and openId keys the
	 * local cache fallback.
	 */
	public class RelationQuery {
		public long startTime = 0;
		public String   openId = "";
		public UserRelationListener listener = null;
	}

	/**
	 * Completes a verified login once the anti-addiction manager has decided; each callback
	 * finishes with notifyLoginResult and reportQqLogin except onStatusCode, which starts another
	 * verification instead.
	 */
	public class AntiAddictHandler implements AntiAddictCallback {
		public LoginRequest request;
		public Map params;

		public AntiAddictHandler(LoginRequest request, Map params) {
			this.request = request;
			this.params  = params;
		}

		/**
		 * Success path: forces ret and flag to 0, pushes the token into the SDK and persists the
		 * record before notifying, so a later getLocalLoginRecord sees it.
		 */
		@Override
		public void onReady() {
			request.record.ret  = 0;
			request.record.flag = 0;
			request.record.msg  = "visitor login";
			setTokenInfo(request.record.open_id, request.record.accessToken, request.record.accessTokenExpire);
			saveLoginRecord(request.record);
			notifyLoginResult(request.record, request.loginType);
			reportQqLogin(request.loginType, request.record, params, request.timestamp);
		}

		/**
		 * Hands the status code to the response thread as message 5, where sendLoginRequest
		 * resends the verification with the code as its visitor switch and autoLogin set.
		 */
		@Override
		public void onStatusCode(int code) {
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = code;
			msg.obj  = request.record;
			responseHandler.sendMessage(msg);
		}

		/**
		 * Treated as a success but marks the record as carrying instructions; ret and flag stay as
		 * the server verification filled them.
		 */
		@Override
		public void onResult(AntiAddictRet result) {
			setTokenInfo(request.record.open_id, request.record.accessToken, request.record.accessTokenExpire);
			saveLoginRecord(request.record);
			request.record.hasAddictInstructions = true;
			notifyLoginResult(request.record, request.loginType);
			reportQqLogin(request.loginType, request.record, params, request.timestamp);
		}

		/**
		 * Failure paths do not save the record or set the token, so the stored login state is left
		 * as it was.
		 */
		@Override
		public void onExit() {
			request.record.ret  = 1;
			request.record.flag = 3101;
			request.record.msg  = "user not register realname";
			notifyLoginResult(request.record, request.loginType);
			reportQqLogin(request.loginType, request.record, params, request.timestamp);
		}

		@Override
		public void onCancel2() {
			request.record.ret  = 1;
			request.record.flag = 3103;
			request.record.msg  = "user need register realname";
			notifyLoginResult(request.record, request.loginType);
			reportQqLogin(request.loginType, request.record, params, request.timestamp);
		}
	}

	/**
	 * Receives the server's token verification answer for one LoginRequest.
	 */
	public class LoginCallback implements com.tencent.ysdk.shell.framework.request.ResponseListener {

		public LoginRequest request;

		public LoginCallback(LoginRequest request) {
			this.request = request;
		}

		@Override
		public void onResponse(Object arg0) {
			QqUserCheckResponse response = (QqUserCheckResponse) arg0;
			handleLoginResult(response);
		}

		/**
		 * Only automatic stored-token logins (type 2) swallow these four server flags; the same
		 * set makes handleRelationResult fall back to the cached profile.
		 */
		public final boolean shouldIgnoreError(QqUserCheckResponse response) {
			if (request.loginType == 2) {
				if (100000 == response.flag ||
						100101 == response.flag ||
						100102 == response.flag ||
						-65 == response.flag) {
					return true;
				}
			}
			return false;
		}

		/**
		 * On success the record is filled from the response; type 2 only reports, sets the token
		 * and saves, without the anti-addiction check or a listener notification.
		 */
		public void handleLoginResult(QqUserCheckResponse response) {
			if (response.ret == 0) {				//通知游戏登录成功
				request.record.fillFrom(response);
				Map<String,String> params = new HashMap<String,String>();
				params.put("isFirst", String.valueOf(response.first));
				if (request.loginType == 2) {
					reportQqLogin(request.loginType, request.record, params, request.timestamp);
					setTokenInfo
							(request.record.open_id, request.record.accessToken, request.record.accessTokenExpire);
					saveLoginRecord(request.record);
				} else {
					// When checkAntiAddict returns false the login finishes right here; otherwise
					// completion is left to the AntiAddictHandler callbacks.
					if (!AntiAddictionManager.getInstance().checkAntiAddict(response.judgeLoginData, response.visitorLoginData, new AntiAddictHandler(request, params), request.autoLogin)) {
						reportQqLogin(request.loginType, request.record, params, request.timestamp);
						setTokenInfo
								(request.record.open_id, request.record.accessToken, request.record.accessTokenExpire);
						saveLoginRecord(request.record);
						notifyLoginResult(request.record, request.loginType);
					}
				}
			} else if (shouldIgnoreError(response)) {
				// An ignored error ends the flow with no notification and no report.
				return;
			} else {
				// A fresh record carries the failure, so the stored record is not overwritten;
				// errorCode keeps the server's flag while flag is fixed to 100105.
				QqLoginRecord record = new QqLoginRecord();
				record.ret   = 1;
				record.flag  = 100105;
				record.errorCode = response.flag;
				record.msg   = response.msg;
				record.open_id = request.record.open_id;
				notifyLoginResult(record, request.loginType);
				reportQqLogin(request.loginType, record, null, request.timestamp);
				// Only resend attempts from sendLoginRequest have autoLogin set, so only their
				// failures reset the anti-addiction manager.
				if (this.request.autoLogin) {
					AntiAddictionManager.getInstance().reset();
				}
			}
		}
	};

	/**
	 * Receives the user-info answer and forwards it with its query to handleRelationResult.
	 */
	public class RelationCallback implements com.tencent.ysdk.shell.framework.request.ResponseListener {

		public RelationQuery query;

		public RelationCallback(RelationQuery query) {
			this.query = query;
		}

		@Override
		public void onResponse(Object arg0) {
			QqUserInfoResponse response = (QqUserInfoResponse)arg0;
			handleRelationResult(response, query);
		}

		public void onRelationResult(QqUserInfoResponse response) {
			handleRelationResult(response, query);
		}
	}

	/** 登录QQ回调接口 **/
	public class LoginUiListener implements IUiListener {

		/**
		 * Set through setRequest before tencent.login or Tencent.onActivityResultData, since every
		 * callback reads loginType and timestamp from it.
		 */
		public LoginRequest request;

		public void setRequest(LoginRequest request) {
			this.request = request;
		}

		/**
		 * Cancellation is reported with flag 1001 and does not touch the stored record.
		 */
		@Override
		public void onCancel() {
			Logger2.trace("QQLoginCallback onCancel");
			QqLoginRecord record = new QqLoginRecord();
			record.ret   = 1;
			record.flag  = 1001;
			record.msg   = "qq login user canceled";
			notifyLoginResult(record, request.loginType);
			reportQqLogin(request.loginType, record, null, request.timestamp);
		}

		/**
		 * { "access_token":"", "expires_in":"", "pay_token":"", "openid":"", "pf":"", "pfkey":"" }
		 */
		@Override
		public void onComplete(Object arg0) {
			// Reads the authorization JSON; only a non-empty access token leads to server
			// verification, and any parse failure ends in flag 101003.
			Logger2.trace("QQLoginCallback onComplete");
			if (arg0 instanceof JSONObject) {
				JSONObject json = (JSONObject) arg0;
				try {
					String AccessToken = json.optString("access_token");
					// An empty or non-numeric expires_in makes parseInt throw, which the catch
					// below turns into a failure record.
					long AccessTokenExpire = Integer.parseInt(json.optString("expires_in"));

					QqLoginRecord record = new QqLoginRecord();
					record.open_id = json.optString("openid");
					long timeNow = System.currentTimeMillis() / 1000;

					// An empty access token yields ret 1 and flag 101000, yet the pay token and pf
					// fields are still read before the failure is reported.
					if (TextUtils.isEmpty(AccessToken)) {
						record.ret = 1;
						record.flag = 101000;
					} else {
						record.ret = 0;
						record.flag = 0;
						record.accessToken = AccessToken;		//accessToken;
						record.accessTokenExpire = timeNow + AccessTokenExpire;	//accessTokenExpire;
					}
					// getString throws when a key is missing, so absent pay_token, pf or pfkey all
					// end in the catch.
					record.payToken = json.getString("pay_token");
					// The pay token gets a fixed lifetime of 6 days, 518400 seconds from now.
					record.payTokenExpire = timeNow + 6 * 24 * 60 * 60;
					record.pf = json.getString("pf");
					record.pf_key = json.getString("pfkey");
					record.create_timestamp = System.currentTimeMillis();

					// The request object is reused for verification, so the LoginCallback keeps
					// the original loginType and timestamp.
					if (record.ret == 0) {
						Logger2.i(" YSDK_LOGIN_QQ", "check token");
						request.record = record;
						LoginCallback callback = new LoginCallback(request);
						QqVerifyLoginRequest requestObj = new QqVerifyLoginRequest(request.loginType, record, callback);
						RequestSender.getInstance().enqueue(requestObj);
					} else {
						Logger2.i(" YSDK_LOGIN_QQ", "token empty");
						notifyLoginResult(record, request.loginType);
						reportQqLogin(request.loginType, record, null, request.timestamp);
					}
				} catch (Exception e) {
					// The failure record gets platform 1 so the report and listener see it as a QQ
					// result.
					e.printStackTrace();
					QqLoginRecord record = new QqLoginRecord();
					record.platform = 1;
					record.ret   = 1;
					record.flag  = 101003;
					record.msg   = e.toString();
					notifyLoginResult(record, request.loginType);
					reportQqLogin(request.loginType, record, null, request.timestamp);
				}
			} else {
				Logger2.i(" YSDK_LOGIN_QQ", "qq login callback obj err");
				Logger2.trace("QQLoginCallback onComplete \uff0carg0 instanceof JSONObject ");
				QqLoginRecord record = new QqLoginRecord();
				record.ret   = 1;
				record.flag  = 101003;
				record.msg   = "QQLoginCallback onComplete \uff0carg0 instanceof JSONObject ";
				notifyLoginResult(record, request.loginType);
				reportQqLogin(request.loginType, record, null, request.timestamp);
			}
		}

		/**
		 * SDK errors are reported with flag 1002 and the SDK's code and detail in the message.
		 */
		@Override
		public void onError(UiError loginError) {
			QqLoginRecord record = new QqLoginRecord();
			record.platform = 1;
			record.ret   = 1;
			record.flag  = 1002;
			record.msg   = "QQLoginCallback onError " + loginError.errorCode + " " + loginError.errorDetail;
			notifyLoginResult(record, request.loginType);
			reportQqLogin(request.loginType, record, null, request.timestamp);
		}

		@Override
		public void onWarning(int arg0) {
			Logger2.i("YSDK_USER_QQ","QQLoginCallback onWarning " + arg0);
		};
	}

	/**
	 * Runs startQQLogin on looper 0, the thread the SDK's login UI is launched from.
	 */
	public class MainHandler extends Handler {
		public MainHandler(Looper looper){
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startQQLogin();
			}
		}
	}

	/**
	 * Runs every asynchronous flow on looper 1 so login, verification and query steps stay on one
	 * thread.
	 */
	public class ResponseHandler extends Handler {
		public ResponseHandler(Looper looper){
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			handleResponseMessage(msg);
		}
	}

	/**
	 * moduleName identifies this module to the ModuleBase machinery.
	 */
	public QQUserModule () {
		this.moduleName = "user_qq";
		Logger2.i("YSDK_DOCTOR", "new QQUserModule");
	}

	/**
	 * Returns the record built from the last wake-up Intent, or null if none arrived or logout
	 * cleared it.
	 */
	@Override
	public UserLoginRet getLaunchRecord () {
		return launchLoginRecord;
	}

	/**
	 * Goes through getLocalLoginRecord, so the returned record reflects the expiry check at call
	 * time.
	 */
	@Override
	public UserLoginRet getLoginRecord() {
		Logger2.i("YSDK_USER_QQ", "QQ OK-getLoginRecord");
		Logger2.i("YSDK.UserModule", "getLoginRecord");
		return toUserLoginRet(getLocalLoginRecord());
	}

	/**
	 * Must run before any login entry point, since it creates the SDK instance and both handlers.
	 */
	@Override
	public void onLoad() {
		Logger2.i("YSDK_USER_QQ", "QQUserModule init start");

		context = ShellEnvironment.getInstance().getContext();
		String APP_ID = ShellEnvironment.getInstance().getQqAppId();
		// Without an app id the Tencent instance is never created and interactive login later
		// fails with flag 1005.
		if (!AccountUtils.isEmpty(APP_ID)) {
			com.tencent.ysdk.shell.framework.tips.TipsLogger.logOpenSdkException();
			tencent = Tencent.createInstance(APP_ID, context);
			Tencent.setIsPermissionGranted(true, DeviceInfo2.getDeviceId());
		} else {
			Logger2.warn("appid or appkey may be null");
		}

		Logger2.i("YSDK_USER_QQ", "OpenSDK: 3.5.11.lite");
		Logger2.i("YSDK_USER_QQ", "QQClient: " + ShellEnvironment.getInstance().isPlatformInstalled(ePlatform.QQ));

		// Looper 0 receives the UI message and looper 1 the request messages.
		Looper mainLooper = ShellEnvironment.getInstance().getLooper(0);
		mainHandler = new MainHandler(mainLooper);

		Looper requestLooper = ShellEnvironment.getInstance().getLooper(1);
		responseHandler = new ResponseHandler(requestLooper);
		
		// Loads the stored record, which also runs its expiry check, and restores its token into
		// the SDK so a session survives a restart.
		localLoginRecord = getLocalLoginRecord();
		if (localLoginRecord != null) {
			setTokenInfo
				(localLoginRecord.open_id, localLoginRecord.accessToken, localLoginRecord.accessTokenExpire);
		}

		Logger2.i("YSDK_USER_QQ", "QQUserModule init end");
	}

	@Override
	public void onStart() {
		ManifestChecker.checkManifest();
	}

	//拉起qq授权登录
	public final void startQQLogin () {
		// Runs on the main handler thread and either opens the SDK's authorization UI or reports
		// flag 1005 when the SDK or current Activity is missing.
		com.tencent.ysdk.shell.framework.tips.TipsLogger.logQqLoginTips();
		int ret = 0;
		Activity context = ShellEnvironment.getInstance().getActivity();
		// Reported with login type 0, like any interactive login.
		if (tencent == null || context == null) {
			ret = -1;
			QqLoginRecord record = new QqLoginRecord();
			record.platform= 1;
			record.ret = 1;
			record.flag = 1005;
			record.msg = "qq sdk init failed";
			notifyLoginResult(record, 0);

			reportQqLogin(0, record, null, System.currentTimeMillis());
		} else {
			// Clears the SDK's open id and token first, so the authorization starts without a
			// previous session.
			setTokenInfo("", "", 0);//重置token
			Logger2.debug("YSDK_USER_QQ", context.toString());

			LoginRequest request = new LoginRequest();
			request.timestamp = System.currentTimeMillis();
			request.loginType = 0;
			// The request must be set before tencent.login, because the shared listener reads it
			// in every callback.
			this.uiListener.setRequest(request);
			tencent.login(context, "all", uiListener);
		}

		// Reports ret -1 when the UI could not be opened and 0 otherwise, under way "1".
		LoginReporter.reportLogin(ret, "1", ePlatform.QQ);
	}

	/**
	 * Verifies the stored token as login type 2; an invalid or expired record is reported with
	 * flag 3100 instead of being sent.
	 */
	public final void loginWithLocalTokenAsync() {
		Logger2.trace("autoLoginAsync");
		int ret = 0;
		QqLoginRecord record = getLocalLoginRecord();
		// getLocalLoginRecord has just recomputed ret, so an expired token is caught here before
		// any request is sent.
		if (record == null || record.ret != 0) {		//本地登录态无效
			record = new QqLoginRecord();
			record.platform = 1;
			record.ret   = 1;
			record.flag  = 3100;
			record.msg   = "qq local token invalid";
			notifyLoginResult(record, 2);
			reportQqLogin(2, record, null, System.currentTimeMillis());
			ret = -1;
		} else {
			// A success for type 2 is saved silently by LoginCallback, and its listed server
			// errors are ignored.
			LoginRequest request = new LoginRequest();
			request.record = record;
			request.timestamp = System.currentTimeMillis();
			request.loginType = 2;
			LoginCallback callback = new LoginCallback(request);
			QqVerifyLoginRequest requestObj = new QqVerifyLoginRequest(request.loginType, record, callback);
			RequestSender.getInstance().enqueue(requestObj);
		}
		// Reported under way "2", while reportQqLogin maps the same type 2 to "3".
		LoginReporter.reportLogin(ret, "2", ePlatform.QQ);
	}

	/**
	 * 发起登陆请求, 使用云控登录
	 */
	public final void loginWithCloudRecordAsync() {
		// Verifies the record that loginWithCloudRecordInner just saved, using login type 0 so it
		// passes through the anti-addiction check.
		Logger2.trace("cgInnerLoginAsync");
		QqLoginRecord   record   = getLocalLoginRecord();		//获取本地保存登录态
		if (record == null || record.ret != 0) {		//本地登录态无效
			record = new QqLoginRecord();
			record.platform = 1;
			record.ret   = 1;
			record.flag  = 3100;
			record.msg   = "qq local token invalid";
			notifyLoginResult(record, 0);
			reportQqLogin(0, record, null, System.currentTimeMillis());
		} else {
			LoginRequest request = new LoginRequest();
			request.record = record;
			request.autoLogin = false;
			request.timestamp = System.currentTimeMillis();
			request.loginType = 0;
			LoginCallback callback = new LoginCallback(request);
			QqVerifyLoginRequest requestObj = new QqVerifyLoginRequest(request.loginType, record, callback);
			RequestSender.getInstance().enqueue(requestObj);
		}
	}

	/**
	 * Verifies the record taken from the wake-up Intent; a missing one or one with ret other than
	 * 0 fails as type 3 with flag 3100.
	 */
	public final void launchLoginAsync() {
		int ret = 0;
		if (launchLoginRecord == null || launchLoginRecord.ret != 0) {
			QqLoginRecord record = new QqLoginRecord();
			record.platform = 1;
			record.ret = 1;
			record.flag = 3100;
			record.msg = "qq launch token invalid";
			notifyLoginResult(record, 3);
			reportQqLogin(3, record, null, System.currentTimeMillis());
			ret = -1;
		} else {
			// Only records marked with platform 1 are verified; otherwise nothing is sent or
			// notified, yet the report below still says 0.
			if (launchLoginRecord.platform == 1) {
				launchLoginWithRecord(launchLoginRecord);
			}
		}
		LoginReporter.reportLogin(ret, "4", ePlatform.QQ);
	}

	/**
	 * Same as loginWithLocalTokenAsync but as login type 1, which goes through the anti-addiction
	 * check and notifies the listener on success.
	 */
	public final void loginWithLocalRecordAsync() {
		Logger2.trace("localLoginAsync");
		int ret = 0;
		QqLoginRecord record = getLocalLoginRecord();
		if (record == null || record.ret != 0) {		//本地登录态无效
			record = new QqLoginRecord();
			record.platform = 1;
			record.ret   = 1;
			record.flag  = 3100;
			record.msg   = "qq local token invalid";
			notifyLoginResult(record, 1);
			reportQqLogin(1, record, null, System.currentTimeMillis());
			ret = -1;
		} else {
			LoginRequest request = new LoginRequest();
			request.record = record;
			request.autoLogin = false;
			request.timestamp = System.currentTimeMillis();
			request.loginType = 1;
			LoginCallback callback = new LoginCallback(request);
			QqVerifyLoginRequest requestObj = new QqVerifyLoginRequest(request.loginType, record, callback);
			RequestSender.getInstance().enqueue(requestObj);
		}
		// Way "7" or "8" is chosen by isOfficialDistribution, matching reportQqLogin's type 1
		// case.
		LoginReporter.reportLogin
			(ret, ShellEnvironment.getInstance().isOfficialDistribution() ? "7" : "8", ePlatform.QQ);
	}

	/**
	 * 返回QQ登录凭证
	 * @return
	 */
	public final QqLoginRecord getLocalLoginRecord() {
		// Never returns null: it returns the cached record with refreshed ret and flag, or a new
		// failure record with flag 101000 when anything throws.
		Logger2.i("YSDK_USER_QQ", "getQQUserLoginRet");
		try {
			//读取登录凭证数据
			if (localLoginRecord  == null) {//在内存中没有QQ登录信息时，获取本地保存数据
				Logger2.i("YSDK.UserModule", "qqUserModule getLoginRecord == null");
				// If the database has no record, the toString call below throws and the catch
				// returns the failure record.
				localLoginRecord = readLoginRecordFromDb();
				Logger2.i("YSDK.UserModule", "qqUserModule mLocalLoginRet= " + localLoginRecord.toString());
			}
			//检查登录态是否已经过期
			long timeNow = System.currentTimeMillis() / 1000;
			// A token counts as expired one day (86400 s) before its real expiry; for example one
			// expiring at 1000000 is rejected once now passes 913600.
			if (timeNow > localLoginRecord.accessTokenExpire-86400) {		//qq自带access token,剩余1天过期
				Logger2.i("YSDK.UserModule", "getLoginRecord 2");
				localLoginRecord.ret  = 1;
				localLoginRecord.flag = 101001;
			}
			else if (timeNow > localLoginRecord.payTokenExpire-43200) {		//qq自带pay token,剩余半天过期
				Logger2.i("YSDK.UserModule", "getLoginRecord 3");
				localLoginRecord.ret  = 1;
				localLoginRecord.flag = 101002;
			} else {
				Logger2.i("YSDK.UserModule", "getLoginRecord 4");
				localLoginRecord.ret  = 0;
				localLoginRecord.flag = 0;
			}
			Logger2.i("YSDK_USER_QQ", "getQQUserLoginRet\uff1a"+ localLoginRecord.flag);
			return localLoginRecord;
		}
		catch (Exception e) {
			// Catching here covers both a failed database read and a missing record.
			Logger2.error("YSDK_USER_QQ", "getQQUserLoginRet " + e.getMessage());
			QqLoginRecord token = new QqLoginRecord();
			token.ret  = 1;
			token.flag = 101000;
			token.msg = "token empty";
			return token;
		}
	}

	/**
	 * Null ids and tokens become empty strings, and the expiry is converted from an absolute time
	 * in seconds to seconds remaining; passing 0, as startQQLogin does, gives a negative remaining
	 * time.
	 */
	public final void setTokenInfo(String open_id, String accToken, long accTokenExpire)
	{
		if(open_id == null)
			open_id = "";
		if(accToken == null)
			accToken = "";
		if(tencent != null)
		{
			tencent.setOpenId(open_id);
			// For an expiry of now plus 7776000 s, the SDK receives "7776000".
			long expires_in = accTokenExpire - (System.currentTimeMillis() / 1000);
			tencent.setAccessToken(accToken, "" + expires_in);
		}
	}

	/**
	 * 从本地读取登录凭证数据
	 * @return QqLoginRecord
	 */
	public final QqLoginRecord readLoginRecordFromDb() {
		// Returns whatever QQUserTableModel holds as the latest login; saveLoginRecord writes the
		// same table.
		Logger2.i("YSDK_USER_QQ", "read Last QQUserLoginRet Form DB");
		return QQUserTableModel.queryLatestUserLogin();
	}

	/**
	 * Reports user-info outcomes, with act stored as the ticket entry to tell the paths apart.
	 */
	public final void reportUserInfo(int act,int ret,String msg,String openid,Map<String,String> params,long start_time)
	{
		if(params == null)
			params = new HashMap<String,String>();
		// Mutates the caller's map when one is passed.
		params.put("ticket", act+"");		
		EventReporter.reportSimpleEvent("YSDK_User_UserInfo_QQ",ret,msg,1,openid,params,start_time,true);
	}

	/**
	 * Maps the internal login type to the reported loginType string. 0→"1" (a click), 1→"7"/"8" by
	 * ShellEnvironment.getInstance().isOfficialDistribution(), 2→"3", 3→"4", anything else "0". These match the strings passed to LoginReporter.
	 * A caller's params map gets these keys added.
	 */
	public final void reportQqLogin(int type, QqLoginRecord record, Map<String,String> params, long start_time) {
		// The switch picks the login-way string and UI type from the login type; only type 0 is
		// reported as a click.
		Logger2.trace("reportQQLogin");
		String wayToYSDKLogin = "0";
		EventType uiType = EventType.Default;
		switch (type) {
			case 0: {
				wayToYSDKLogin = "1";
				uiType = EventType.Click;
			}break;
			case 1: {
				wayToYSDKLogin = ShellEnvironment.getInstance().isOfficialDistribution() ? "7" : "8";
			}break;
			case 2:{
				wayToYSDKLogin = "3";
			}break;
			case 3: {
				wayToYSDKLogin = "4";
			}break;
			default: {
				wayToYSDKLogin = "0";
			}
		}
		// Failures while filling the map are logged and the event is still sent with whatever
		// entries were added.
		try {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put("ticket", type + "");
			params.put("isFirst", String.valueOf(record.getUserType()));
			params.put("channel", ShellEnvironment.getInstance().getChannelId());
			params.put("regChannel", record.getRegChannel());
			params.put("offerid", ShellEnvironment.getInstance().o());
			params.put("loginType", wayToYSDKLogin);
			params.put("loginPlatform", "qq");
			params.put("loginErrorCode", String.valueOf(record.flag));
			params.put("loginResponseErrorCode", String.valueOf(record.errorCode));
			params.put("loginIsVisitor", AntiAddictionManager.getInstance().isVisitor() ? "1" : "0");
			Logger2.trace("loginIsVisitor" + (AntiAddictionManager.getInstance().isVisitor() ? "1" : "0"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The flag, not ret, decides success, so a record with ret 0 and a nonzero flag is
		// reported as a failure.
		int ret = record.flag;
		String msg = record.msg;
		int platform = record.platform;
		String openid = record.open_id;
		if (ret == 0){
			EventReporter.reportLoginSuccess(ret,msg,platform,openid,params,start_time,true, uiType, "");
		} else {
			EventReporter.reportLoginFail(ret,msg,platform,openid,params,start_time,true, uiType, "");
		}
	}


	/**
	 * 个人信息接口回调处理
	 * @param response
	 */
	public final void handleRelationResult(QqUserInfoResponse response, RelationQuery query) {

		// Builds one relation result from the server answer, or from the cached profile when the
		// server flag is one of the tolerated four.
		UserRelationRet ret = new UserRelationRet();
		ret.info_type = 1;
		ret.platform = 1;
		// A successful answer without user info still fails with flag 3201.
		if (response.ret == 0) {
			/* 处理系统返回的个人信息 */
			UserInfo info = response.userInfo;
			if (info == null) {
				ret.ret = 1;
				ret.flag = 3201;
				ret.msg = response.toString();
				reportUserInfo(4,ret.flag,ret.msg,query.openId,null,query.startTime);
			} else {
				ret.ret = 0;
				ret.flag = 0;
				ret.msg = "qq query user info succ!";
				ret.persons.add(info);
				reportUserInfo(0,ret.flag,ret.msg,query.openId,null,query.startTime);
			}
		} else if (100000 == response.flag ||
						100101 == response.flag ||
						100102 == response.flag ||
						-65 == response.flag) {
			/* 处理本地缓存的个人信息 */
			PersonInfo info = QQUserTableModel.queryPersonInfo(query.openId);
			// A cached profile counts only if it exists and carries a non-empty open id.
			if (info == null || AccountUtils.isEmpty(info.openId)) {
				ret.ret = 1;
				ret.flag = 100105;
				ret.msg = "qq query user info from local cache failed!" + response.toString();
				reportUserInfo(2,ret.flag,ret.msg,query.openId,null,query.startTime);
			} else {
				ret.ret = 0;
				ret.flag = 0;
				ret.msg = "qq query user info succ from local cache!";
				ret.persons.add(info);
				reportUserInfo(1, ret.flag, ret.msg, query.openId, null, query.startTime);
			}
		} else {
			ret.ret = 1;
			ret.flag = 100105;
			ret.msg = response.toString();
			reportUserInfo(4,ret.flag,ret.msg,query.openId,null,query.startTime);
		}
		// A listener given to queryUserInfo takes precedence over the module-wide userListener.
		if (query.listener != null) {
			Logger2.trace("notify relation to :" + query.listener.toString());
			query.listener.OnRelationNotify(ret);
		} else {
			notifyRelationListener(ret);
		}
	}
	
	
	@Override
	public WakeupRet handleIntent(Intent intent) {
		Logger2.i("YSDK_DOCTOR", "QQ handleIntent");
		if (intent == null) {
			return null;
		}
		Bundle data = intent.getExtras();
		// The key "platformId" is read first and "platform" only when it is empty.
		String value = data.getString("platformId");
		if (AccountUtils.isEmpty(value)) {
			value = data.getString("platform");
		}
		if ("qq_m".equals(value)) {
			return buildWakeupRet(intent);
		} else if (!AccountUtils.isEmpty(data.getString("current_uin"))) {
			return buildWakeupRet(intent);
		} else {
			return null;
		}
	}

	@Override
	public void logout() {
		Logger2.i("YSDK_DOCTOR", "QQ OK-logout");
		localLoginRecord  = null;
		launchLoginRecord = null;
		QQUserTableModel.clearUserLoginRet();
		if (tencent != null && tencent.isSessionValid()) {
			tencent.logout(context);
		}
	}

	@Override
	public void loginNotSupported () {
		Logger2.i("YSDK_DOCTOR", "QQ not support this kind of login");
	}

	@Override
	public void loginWithLocalRecord(boolean auto) {
		Logger2.i("YSDK_DOCTOR", "QQ OK-loginWithLocalRecord");
		Message msg = new Message();
		msg.what = 2;
		msg.obj = auto;
		responseHandler.sendMessage(msg);
	}

	@Override
	public void loginWithCloudRecord(UserLoginRet userLoginRet) {
		Logger2.i("YSDK_CG_LOGIN","loginWithCloudRecord");
		if(userLoginRet instanceof QqLoginRecord){
			loginWithCloudRecordInner((QqLoginRecord)userLoginRet);
		}else{
			Logger2.error("YSDK_CG_LOGIN","userLoginRet type error");
			QqLoginRecord ret = new QqLoginRecord();
			ret.ret = -1;
			ret.flag = 3100;
			userListener.OnLoginNotify(ret);
		}
	}

	/**
	 * 通过云控返回的游戏自己维护的登录态去登录
	 * @param qqLoginRecord 游戏维护的登录态
	 */
	public final void loginWithCloudRecordInner(QqLoginRecord qqLoginRecord){
		Logger2.i("YSDK_CG_LOGIN","loginWithCloudRecordInner");
		// Saving first is required: message 6 runs loginWithCloudRecordAsync, which reads this
		// record back through getLocalLoginRecord.
		saveLoginRecord(qqLoginRecord);					//用云控返回的登录态更新本地QQ登录态
		Logger2.i("YSDK_DOCTOR", "QQ OK-loginWithCloudRecordInner");
		Message msg = new Message();
		msg.what = 6;
		responseHandler.sendMessage(msg);
	}

	@Override
	public void loginWithLaunchRecord() {
		Logger2.i("YSDK_DOCTOR", "QQ OK-loginWithLaunchRecord");
		Message msg = new Message();
		msg.what = 3;
		responseHandler.sendMessage(msg);
	}

	@Override
	public void login() {
		Logger2.i("YSDK_DOCTOR", "QQ OK-login");
		Message msg = new Message();
		msg.what = 1;
		mainHandler.sendMessage(msg);
	}

	@Override
	public void queryUserInfo(UserRelationListener listener) {
		Logger2.i("YSDK_USER_QQ", "QQ OK-queryUserInfo");
		// The listener rides on the message and may be null, in which case the result goes to
		// userListener.
		Message msg = responseHandler.obtainMessage(4);
		msg.obj = listener;
		responseHandler.sendMessage(msg);
	}

	@Override
	public void setUserListener(UserListener listener) {
		Logger2.i("YSDK_DOCTOR", "QQ OK-setUserListener");
		userListener = listener;
	}

	@Override
	public boolean onActivityResult(int arg0, int arg1, Intent arg2) {		//只处理qq登录结果
		Logger2.i("YSDK_USER_QQ", "onActivityResult requestCode:" + arg0);
		Logger2.i("YSDK_USER_QQ", "onActivityResult resultCode:" + arg1);
		if (arg0 != 11101 && arg0 != 10102) {
			return false;
		}
		// A fresh type 0 request replaces the shared listener's request before the SDK dispatches
		// the result to it.
		LoginRequest request = new LoginRequest();
		request.timestamp = System.currentTimeMillis();
		request.loginType = 0;
		this.uiListener.setRequest(request);
		Tencent.onActivityResultData(arg0, arg1, arg2, uiListener);
		return true;
	}

	@Override
	public Object getPlatformObject() {
		return tencent;
	}

	public final void notifyLoginResult (QqLoginRecord qqUserLoginRet, int loginWay) {
		// A null record is replaced by a failure record with flag 1002 so the listener always
		// receives something.
		if (qqUserLoginRet == null) {
			qqUserLoginRet = new QqLoginRecord();
			qqUserLoginRet.ret = 1;
			qqUserLoginRet.flag = 1002;
			qqUserLoginRet.msg = "notify game login ret is null";
		}
		// Types 0 to 2 keep their own login type while launch logins (3) are presented as type 0;
		// any other value leaves the record's type unchanged.
		switch (loginWay) {
			case 0:{
				qqUserLoginRet.setLoginType(0);
			} break;
			case 1:{
				qqUserLoginRet.setLoginType(1);
			} break;
			case 2:{
				qqUserLoginRet.setLoginType(2);
			} break;
			case 3:{
				qqUserLoginRet.setLoginType(0);
			} break;
		}
		if (userListener != null && qqUserLoginRet != null) {
			/* 通知游戏登录回调 */
			UserLoginRet userLoginRet = toUserLoginRet(qqUserLoginRet);
			userListener.OnLoginNotify(userLoginRet);
		}
	}

	/**
	 * Drops the result when either the listener or the result is null.
	 */
	public final void notifyRelationListener(UserRelationRet relationRet) {
		if (userListener != null) {
			if (relationRet != null) {
				userListener.OnRelationNotify(relationRet);
			}
		}
	}

	/**
	 * Sets platform 1 and, for a non-null record, adds an access token of type 1 and a pay token
	 * of type 2 with their absolute expiry times.
	 */
	public final UserLoginRet toUserLoginRet(QqLoginRecord qqUserLoginRet) {
		Logger2.i("YSDK_USER_QQ", "QQUserLoginRet2UserLoginRet");
		UserLoginRet userLoginRet = new UserLoginRet(qqUserLoginRet);

		userLoginRet.platform = 1;
		if(qqUserLoginRet != null) {
			UserToken token = new UserToken();
			token.type = 1;
			token.value = qqUserLoginRet.accessToken;
			token.expiration = qqUserLoginRet.accessTokenExpire;
			userLoginRet.token.add(token);

			token = new UserToken();
			token.type = 2;
			token.value = qqUserLoginRet.payToken;
			token.expiration = qqUserLoginRet.payTokenExpire;
			userLoginRet.token.add(token);
		}
		return userLoginRet;
	}

	/**
	 * Keeps memory and database in step; every successful verification and every cloud record
	 * passes through here.
	 */
	public final void saveLoginRecord(QqLoginRecord qqUserLoginRet) {
		Logger2.i("YSDK_USER_QQ", "save QQUserLoginRet To DB");
		localLoginRecord = qqUserLoginRet;
		QQUserTableModel.saveUserLogin(qqUserLoginRet);
	}

	/**
	 * Prefers "openid" and falls back to "current_uin" for the open id.
	 */
	public final WakeupRet buildWakeupRet(Intent intent) {
		Bundle data = intent.getExtras();
		String openid  = data.getString("openid");
		if (AccountUtils.isEmpty(openid)) {
			openid = data.getString("current_uin");
		}
		
		WakeupRet ret = new WakeupRet();
		ret.platform = 1;
		ret.open_id = openid;
		ret.ext_info = ErrorMessages.toExtInfo(data);

		QqLoginRecord qqUserLoginRet = new QqLoginRecord();
		qqUserLoginRet.platform = 1;
		qqUserLoginRet.open_id = openid;
		
		String accToken = data.getString("atoken");
		String payToken = data.getString("ptoken");
		// Only when both tokens are present does the record get ret 0 and flag 0, so
		// launchLoginAsync will send it for verification.
		if (!AccountUtils.isEmpty(accToken) && !AccountUtils.isEmpty(payToken)) {
			long timeNow = System.currentTimeMillis() / 1000;
			qqUserLoginRet.flag = 103002;
			qqUserLoginRet.accessToken = accToken;
			qqUserLoginRet.accessTokenExpire = timeNow + 90*24*60*60;	//在openSdk没有给出QQ token过期时间时，使用默认的90天过期
			qqUserLoginRet.payToken = payToken;
			// The pay token gets the same fixed 6 days, 518400 s, used after interactive login.
			qqUserLoginRet.payTokenExpire = timeNow + 6 * 24 * 60 * 60;
			qqUserLoginRet.ret = 0;
			qqUserLoginRet.flag = 0;
		}

		String  pfKey   = data.getString("pfKey");
		if (!AccountUtils.isEmpty(pfKey)) {
			qqUserLoginRet.pf_key = pfKey;
		}

		// Replaces any earlier launch record; launchLoginAsync later reads it.
		launchLoginRecord = qqUserLoginRet;

		return ret;
	}

	/**
	 * Dispatches response-thread messages: 2 stored login, 3 launch login, 4 user-info query, 5
	 * visitor resend, 6 cloud-record login; any other code is ignored.
	 */
	public final void handleResponseMessage(Message message) {
		Object obj  = null;
		switch (message.what)
		{
			// Only a Boolean true selects the automatic stored-token path; a missing or
			// non-Boolean object falls to the stored-record path.
			case 2: {
				obj = message.obj;
				if (obj instanceof Boolean && ((Boolean) obj)){
					Logger2.debug("YSDK_USER_QQ", "localLoginAsync is auto!!!");
					loginWithLocalTokenAsync();
				} else {
					Logger2.debug("YSDK_USER_QQ", "localLoginAsync is not auto!!!");
					loginWithLocalRecordAsync();
				}
			} break;
			case 3: {
				launchLoginAsync();
			} break;
			case 4: {
				obj = message.obj;
				UserRelationListener listener = null;
				if (obj instanceof  UserRelationListener) {
					listener = (UserRelationListener) obj;
				} else {
					Logger2.debug("YSDK_USER_QQ", "queryUserInfoAsync listener is null");
				}
				queryUserInfoAsync(listener);
			} break;
			// The record comes from AntiAddictHandler.onStatusCode and arg1 carries its status
			// code.
			case 5: {
				obj = message.obj;
				if (obj instanceof QqLoginRecord) {
					sendLoginRequest((QqLoginRecord) obj, message.arg1);
				}
			} break;
			case 6: {
				loginWithCloudRecordAsync();
			} break;
		}
	}

	/**
	 * Verifies as login type 3, which goes through the anti-addiction check in LoginCallback.
	 */
	public final void launchLoginWithRecord(QqLoginRecord record) {
		LoginRequest request = new LoginRequest();
		request.record = record;
		request.timestamp = System.currentTimeMillis();
		request.loginType = 3;
		LoginCallback callback = new LoginCallback(request);
		QqVerifyLoginRequest requestObj = new QqVerifyLoginRequest(request.loginType, record, callback);
		RequestSender.getInstance().enqueue(requestObj);
	}

	/**
	 * Resends a verification as type 0 with autoLogin set, so a failure resets the anti-addiction
	 * manager; a null record sends nothing.
	 */
	public final void sendLoginRequest(QqLoginRecord record, int visitorSwitch) {
		if (record != null) {
			LoginRequest request = new LoginRequest();
			request.record = record;
			request.autoLogin = true;
			request.timestamp = System.currentTimeMillis();
			request.loginType = 0;
			LoginCallback callback = new LoginCallback(request);
			QqVerifyLoginRequest requestObj = new QqVerifyLoginRequest(request.loginType, record, callback);
			// The status code from the anti-addiction callback is passed on as the request's
			// visitor switch.
			requestObj.setVisitorSwitch(visitorSwitch);
			RequestSender.getInstance().enqueue(requestObj);
		}
	}

	/**
	 * Fails with flag 3100 when the stored token is missing or expired; otherwise asks the server
	 * for the user's profile with the stored open id and access token.
	 */
	public final void queryUserInfoAsync(UserRelationListener listener) {
		Logger2.trace("queryUserInfoAsync");
		QqLoginRecord record = getLocalLoginRecord();
		// getLocalLoginRecord never returns null, so only a nonzero ret after the expiry check
		// leads here.
		if (record == null || record.ret != 0) {		//本地登录态无效
			UserRelationRet ret = new UserRelationRet();
			ret.info_type = 1;
			ret.platform = 1;
			ret.ret = 1;
			ret.flag = 3100;
			if (listener != null) {
				Logger2.trace("notify relation to :" + listener.toString());
				listener.OnRelationNotify(ret);
			} else {
				notifyRelationListener(ret);
			}
			reportUserInfo(3, ret.flag, ret.msg, record.open_id, null, System.currentTimeMillis());
		} else {
			// Calls getLocalLoginRecord again, which repeats the expiry check and returns the same
			// cached record.
			QqLoginRecord userInfoRecord = getLocalLoginRecord();
			RelationQuery query = new RelationQuery();
			query.startTime = System.currentTimeMillis();
			query.openId = userInfoRecord.open_id;
			query.listener = listener;
			RelationCallback callback = new RelationCallback(query);
			QqUserInfoRequest requestObj = new QqUserInfoRequest(userInfoRecord.open_id, userInfoRecord.accessToken, callback);
			RequestSender.getInstance().enqueue(requestObj);
		}
	}
}
