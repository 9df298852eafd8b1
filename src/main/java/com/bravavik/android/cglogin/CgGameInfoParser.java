/*
 * Turns the cloud game launch JSON into a CgInfo through CgInfo.CgInfoBuilder. It never returns
 * null. Empty input, malformed JSON or any exception thrown while building is logged, and the
 * result is the shared empty CgInfo, whose isValid is false.
 */
package com.bravavik.android.cglogin;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravavik.android.log.Logger2;

import org.json.JSONObject;

public class CgGameInfoParser {

    @NonNull
    public CgInfo parse(String gameInfo) {
        try {
            if (TextUtils.isEmpty(gameInfo)) {
                throw new Exception("gameInfo is empty");
            }
            JSONObject cgJson = new JSONObject(gameInfo);
            CgInfo.CgInfoBuilder builder = new CgInfo.CgInfoBuilder();
            // The raw JSON string is kept unchanged as the source.
            builder.withSource(gameInfo);
            builder.withHostAppid(cgJson.optString("hostAppid"));
            builder.withHostUserId(cgJson.optString("hostUserID"));
            builder.withHostUserToken(cgJson.optString("hostUserToken"));
            // optInt gives 0 for a missing key. For loginChannel below, 0 then maps to the QQ
            // platform.
            builder.withHostUserType(cgJson.optInt("hostUserType"));
            builder.withCloudUserId(cgJson.optString("cloudUserID"));
            builder.withCloudUserToken(cgJson.optString("cloudToken"));
            // Any failure while decoding the extra data propagates to the catch and yields the
            // empty CgInfo.
            builder.withExtraData(cgJson.optString("extraData"));
            builder.withPayToken(cgJson.optString("cloudPayToken"));
            builder.withLoginChannel(cgJson.optInt("loginChannel"));
            builder.withOfferId(cgJson.optString("offerid"));
            builder.withProxyCode(cgJson.optString("cloudProxyCode"));
            // A missing loginMode becomes 1, not CgInfo's field default of 6. A key that is
            // present but not numeric reads as 0.
            if (cgJson.has("loginMode")) {
                builder.withLoginMode(cgJson.optInt("loginMode"));
            } else {
                builder.withLoginMode(1);
            }
            // Only this path produces a valid CgInfo.
            return builder.build();
        } catch (Exception e) {
            Logger2.info("YSDK_CG_LOGIN", e.getMessage());
        }
        return CgInfo.getEmptyInfo();
    }
}
