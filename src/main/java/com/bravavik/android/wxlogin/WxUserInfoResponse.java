/*
 * Parses a WeChat user-profile reply into a UserInfo and saves it through WxUserTableModel. The
 * fields are filled only when the common result code is 0; other replies are logged as warnings.
 */
package com.bravavik.android.wxlogin;

import com.bravavik.android.wxuser.WxUserTableModel;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.user.UserInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONException;

public class WxUserInfoResponse extends BaseResponse {

    public UserInfo userInfo;


    public WxUserInfoResponse()
    {

        // Created in the constructor so that toString and callers never see a null userInfo, even
        // when parsing fails.
        userInfo = new UserInfo();

    }

    @Override
    public void parse(JsonResponse jsonResponse)
    {
        super.parseCommon(jsonResponse);

        if (ret == 0)
        {
            parseUserInfo(jsonResponse);
        }
        else
        {
            Logger2.warn("YSDK_USER_WX", jsonResponse.toString());
        }
    }

    public final void parseUserInfo(JsonResponse jsonResponse) {

        Logger2.warn("YSDK_USER_WX", "parseWXUserInfoResponse");

        try {

            // nickname, openid, sex, picture, province and city are required keys. A missing one
            // throws JSONException, which skips the save and leaves the fields set before it in
            // place.
            userInfo.nickName = jsonResponse.getString("nickname");
            userInfo.openId = jsonResponse.getString("openid");
            // Only "2" selects the first label. Any other value, such as "1" or "0", maps to the
            // second.
            userInfo.gender = "2".equals(jsonResponse.getString("sex")) ? "女" : "男";

            String url = jsonResponse.getString("picture");

            userInfo.setPictureUrl(ePlatform.WX, url);
            // userId is overwritten only when unionid is present. country is reset to "" and
            // filled only when its key exists.
            if (jsonResponse.has("unionid")) {
                userInfo.userId = jsonResponse.getString("unionid");
            }

            userInfo.province = jsonResponse.getString("province");
            userInfo.city = jsonResponse.getString("city");

            userInfo.country = "";

            if (jsonResponse.has("country")) {
                userInfo.country = jsonResponse.getString("country");
            }

            Logger2.info("YSDK_USER_WX", userInfo.toString());

            WxUserTableModel.savePersonInfo(userInfo);
        }
        catch (JSONException e) {

            Logger2.error("YSDK_USER_WX", "JSONException : " + jsonResponse.toString());

            e.printStackTrace();
        }
    }

    @Override
    public String toString()
    {
        String userInfoPart = "&userInfo=" + this.userInfo.toString();

        return super.toString() + "WXUserInfoResponse json: " + userInfoPart;
    }

}
