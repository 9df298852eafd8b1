/*
 * Builds and sends statistics events. The pay and login helpers add cloud-game fields to the
 * caller's map, and the typed and page helpers add event_type, event_target and page fields. Every
 * helper except reportError ends in reportWithOpenId, which merges the maps, runs the ReportParams
 * fill steps in a fixed order and hands the result to StatReporter. Helpers that take no open id
 * read it, with the platform, from the current login result. A failure in the fill chain is sent
 * as a separate YSDK_Report_Error event, and the original event is still sent with whatever was
 * filled.
 */
package com.bravavik.android.stat;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bravavik.android.cglogin.CgInfo;
import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.sandbox.SandboxConfig;
import com.bravavik.android.common.ErrorMessages;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class EventReporter{

	/**
	 * Sent immediately as YSDK_Pay_BuyGoods. A null map is replaced so that the cloud fields
	 * always have somewhere to go; a map passed by the caller is changed in place.
	 */
	public static void reportPayBuyGoods(int errcode, String errmsg,
                                         Map params, long startTime, EventType eventType, String eventIndex) {

		if(params == null) {
			params = new HashMap();
		}
		fillCloudPayParams(errcode, params);
		reportWithLoginType("YSDK_Pay_BuyGoods", errcode, errmsg, params,
				startTime, true, eventType, eventIndex);
	}

	/**
	 * Same flow as reportPayBuyGoods, under the event name YSDK_Pay_Notify.
	 */
	public static void reportPayNotify(int errcode, String errmsg, Map params,
			long startTime, EventType eventType, String eventIndex) {

		if(params == null) {
			params = new HashMap();
		}
		fillCloudPayParams(errcode, params);
		reportWithLoginType("YSDK_Pay_Notify", errcode, errmsg, params,
				startTime, true, eventType, eventIndex);
	}
	
	/**
	 * Same flow as reportPayBuyGoods, under the event name YSDK_Pay_ReCharge.
	 */
	public static void reportPayRecharge(int errcode, String errmsg,
                                         Map params, long startTime, EventType eventType, String eventIndex) {
		if(params == null) {
			params = new HashMap();
		}
		fillCloudPayParams(errcode, params);
		reportWithLoginType("YSDK_Pay_ReCharge", errcode, errmsg, params,
				startTime, true, eventType, eventIndex);
	}

	/**
	 * Writes cloud-game pay fields into params, with cloudRet holding the code as text (for
	 * example -2 becomes "-2"). CgInfo, its YybInfo and its platform are all dereferenced, so each
	 * must be non-null.
	 */
	public static void fillCloudPayParams(int realReturnCode, @NonNull Map params) {
		CgInfo cgInfo = FreeLoginManager.getInstance().getCgInfo();
		params.put("isCloudEnv", ErrorMessages.fromBoolean(FreeLoginManager.getInstance().isCloudEnv()));
		params.put("cloudRet", realReturnCode + "");
		params.put("cloudYybGuid", cgInfo.getYybInfo().getGuid());
		params.put("cloudLoginMode", String.valueOf(cgInfo.getLoginMode()));
		// A fresh UserLoginRet is filled from the login manager only so that its ret code can be
		// read.
		UserLoginRet ret = new UserLoginRet();
		LoginManager.getInstance().fillUserLoginRet(ret);
		String platformStr2 = cgInfo.getPlatform().platformStr();
		String platformStr = ret.ret == 0 ? cgInfo.getPlatform().platformStr() : platformStr2;
		params.put("cloudLoginChannel", platformStr);
	}

	/**
	 * Adds no extra map: params passes straight through as the report map, and the open id and
	 * platform are taken as given.
	 */
	public static void reportSimpleEvent(String event, int errcode,
			String failReason, int ePlatform, String openId, Map params,
			long startTime, boolean immediate) {
		reportWithOpenId(event, errcode, failReason, ePlatform, openId, null,
				params, startTime, immediate);
	}

	/**
	 * The cloud channel comes from the ePlatform argument, not from the current login.
	 */
	public static void reportLoginSuccess(int errcode, String failReason,
			int ePlatform, String openId, Map params, long startTime,
			boolean immediate, EventType eventType, String eventIndex) {
		if(params == null) {
			params = new HashMap();
		}
		fillCloudLoginParams(errcode, params, ePlatform);
		reportTypedEvent("YSDK_User_Login_Success", errcode, failReason, ePlatform,
				openId, params, startTime, immediate, eventType, eventIndex);
	}

	public static void reportLoginFail(int errcode, String failReason,
			int ePlatform, String openId, Map params, long startTime,
			boolean immediate, EventType eventType, String eventIndex) {
		if(params == null) {
			params = new HashMap();
		}
		fillCloudLoginParams(errcode, params, ePlatform);
		reportTypedEvent("YSDK_User_Login_Fail", errcode, failReason, ePlatform, openId,
				params, startTime, immediate, eventType, eventIndex);
	}
	
	/**
	 * Unlike the pay version, this takes the channel from the given platform number through
	 * ePlatform.getEnum and also records cloudBizId.
	 */
	public static void fillCloudLoginParams(int realReturnCode, @NonNull Map params
			, int platform) {
		CgInfo cgInfo = FreeLoginManager.getInstance().getCgInfo();
		params.put("cloudRet", realReturnCode + "");
		params.put("cloudYybGuid", cgInfo.getYybInfo().getGuid());
		params.put("isCloudEnv", ErrorMessages.fromBoolean(FreeLoginManager.getInstance().isCloudEnv()));
		params.put("cloudLoginMode", String.valueOf(cgInfo.getLoginMode()));
		params.put("cloudLoginChannel", ePlatform.getEnum(platform).pfStr());
		params.put("cloudBizId", FreeLoginManager.getInstance().getCloudBizId());
	}

	/**
	 * The start time is the current time, so the cost comes out near 0 ms, and the event is always
	 * sent immediately.
	 */
	public static void reportNow(String failedEventName, int errorCode,
			String errorMsg, Map params) {
		reportWithLogin(failedEventName, errorCode, errorMsg, params,
				System.currentTimeMillis(), true);
	}

	/**
	 * The pay flag is used as the error code, so a flag of 0 counts as success; the event type is
	 * Default with an empty target.
	 */
	public static void reportPayResult(PayRet ret) {
		reportPayNotify(ret.flag, ret.msg, null, System.currentTimeMillis(), EventType.Default, "");
	}

	public static void reportWithOpenId(String eventName, int errorCode,
			String errorMsg, int ePlatform, String openid, Map extraParams,
			Map reportParams, long startTime, boolean immediate) {
		// Only code 0 counts as success; any other value, negative included, is a failure.
		boolean isSuccess = errorCode == 0;
		// A start time of 0 or below means the cost is unknown and gives -1; a start 250 ms ago
		// gives 250.
		long costTimeMs = startTime > 0 ? System.currentTimeMillis()
				- startTime : -1;
		if(extraParams == null) {
			extraParams = new HashMap();;
		}
		// The sandbox extras go in before reportParams is merged, so a caller key with the same
		// name replaces them.
		if(SandboxConfig.isInitialized()) {
			extraParams.put("qimei", StatReporter.getQimei());
			extraParams.put("qimei36", DeviceInfo2.getQimei36());
			extraParams.put("runEnv", "sandbox");
		}
		
		if (reportParams != null) {
			extraParams.putAll(reportParams);
		}
		
		// Every step writes into the same map, so a caller key that matches a fill key is
		// overwritten by the fill value.
		try {
			extraParams = ReportParams.fillBizParams(extraParams);
			extraParams = ReportParams.fillFailParams(errorCode, errorMsg,
					ePlatform, openid, extraParams);
			extraParams = ReportParams.fillUserParams(extraParams, openid,
					ePlatform);
			extraParams = ReportParams.fillDeviceParams(extraParams);
			extraParams = ReportParams.fillAppParams(extraParams);
			extraParams = ReportParams.fillSequenceParams(extraParams);
			// Besides writing event fields into extraParams, this adds device and app fields into
			// reportParams itself when that map is non-null, so the second map passed to
			// reportEvent carries them too.
			extraParams = ReportParams.fillEventParams(extraParams, eventName, startTime, errorCode, errorMsg, ePlatform, reportParams);
			extraParams = ReportParams.fillLocationParams(extraParams);
			extraParams = ReportParams.fillPluginParams(extraParams);
			ReportParams.putCloudParams(extraParams);
		} catch (Throwable e) {
			extraParams.put("failedEventName", eventName);
			reportError(extraParams, e);
		}
		
		// currentTimeMs is always -1 on this path.
		StatReporter.getInstance().reportEvent(eventName, isSuccess, costTimeMs,
				-1, extraParams, reportParams, immediate);
	}

	/**
	 * The open id and platform come from the current login result, and no extra map is used.
	 */
	public static void reportWithLogin(String eventName, int errorCode,
			String errorMsg, Map reportParams, long startTime, boolean immediate) {

		UserLoginRet ret = LoginManager.getInstance().getUserLoginRet();

		reportWithOpenId(eventName, errorCode, errorMsg, ret.platform, ret.open_id, null,
				reportParams, startTime, immediate);
	}

	/**
	 * event_type and event_target are added only for a non-null eventType; eventIndex is stored as
	 * given, including null.
	 */
	public static void reportWithLoginType(String event, int errcode,
			String failReason, Map params, long startTime, boolean immediate, EventType eventType, String eventIndex) {

		UserLoginRet ret = LoginManager.getInstance().getUserLoginRet();
		Map innerParams = new HashMap();
		if(eventType != null) {
			innerParams.put("event_type", eventType.getLabel());
			innerParams.put("event_target", eventIndex);
		}
		reportWithOpenId(event, errcode, failReason, ret.platform, ret.open_id, innerParams,
				params, startTime, immediate);
	}

	/**
	 * Same as reportWithLoginType, but the open id and platform are passed in instead of read from
	 * the login.
	 */
	public static void reportTypedEvent(String event, int errcode,
			String failReason, int ePlatform, String openId, Map params,
			long startTime, boolean immediate, EventType eventType, String eventPage) {
		Map map2 = new HashMap();
		if(eventType != null) {
			map2.put("event_type", eventType.getLabel());
			map2.put("event_target", eventPage);
		}
		reportWithOpenId(event, errcode, failReason, ePlatform, openId, map2,
				params, startTime, immediate);

	}
	
	/**
	 * pageType is dereferenced, so it must be non-null; PopWindow is stored as page_type "1", and
	 * popId is stored as page_id.
	 */
	public static void reportPage(String event, int errcode,
								  String failReason, Map params, long startTime, boolean immediate, PageType pageType, String popId, String pvId, EventType eventType, String eventPage) {
		Map map2 = new HashMap();
		map2.put("page_id", popId);
		map2.put("page_type", pageType.getCode());
		map2.put("pv_id", pvId);
		if(eventType != null) {
			map2.put("event_type", eventType.getLabel());
			map2.put("event_target", eventPage);
		}
		UserLoginRet ret = LoginManager.getInstance().getUserLoginRet();
		reportWithOpenId(event, errcode, failReason, ret.platform, ret.open_id, map2,
				params, startTime, immediate);

	}

	/**
	 * The given map is changed in place. The event is always sent immediately as a failure with
	 * cost -1, and it bypasses reportWithOpenId, so only the fillReportParams fields are added.
	 */
	public static void reportError(Map params, Throwable throwable) {
		Map reportParams;
		if (params == null)
			reportParams = new HashMap();
		else
			reportParams = params;

		reportParams.put("failedEventMessage",
				Log.getStackTraceString(throwable));
		reportParams = ReportParams.fillReportParams(reportParams);

		StatReporter.getInstance().reportEvent("YSDK_Report_Error", false,
				-1, -1, reportParams, null, true);
	}

}
