/*
 * Contract for the statistics module that StatReporter finds and forwards to: two ways of
 * reporting, the device IMEI, and numeric error codes for null config or message-box responses.
 */
package com.bravavik.android.stat;

import java.util.Map;

public interface StatService {
	
	boolean reportEvent(String eventCode, boolean isSuccess, long costTimeMs,
			long currentTimeMs, Map params, Map ysdkExtendParams, boolean immediately);

	boolean report2(String eventCode, Map params, boolean immediately);

	String getImei();

    /**
     * Codes 1001 to 1003, read through getCode.
     */
    enum ErrorCode {
		PULL_CONFIG_RESPONSE_NULL(1001),
		MSGBOX_RESPONSE_NULL(1002),
		ICON_CONFIG_RESPONSE_NULL(1003);

		public int code;
		ErrorCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
