/*
 * Holds one QQ user's profile, seeded with the openId when it is created. parse runs the common
 * parse. When ret is 0, parseUserInfo copies name, gender, picture, location and an optional user
 * id from the body into userInfo. It then saves userInfo through QQUserTableModel.savePersonInfo.
 * Any other ret only logs the body. toString lists the profile fields after the base class text.
 */
package com.bravavik.android.qqlogin2;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.net.JsonResponse;
import com.bravavik.android.qquser.QQUserTableModel;
import com.bravavik.android.user.UserInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONException;

public class QqUserInfoResponse extends BaseResponse {
    /**
     * Set in the constructor with openId already filled, so parseUserInfo can write into it
     * without a null check.
     */
    public UserInfo userInfo;

    public QqUserInfoResponse(String str) {
        this.userInfo = new UserInfo();
        this.userInfo.openId = str;
    }

    @Override // com.tencent.ysdk.shell.framework.k.g
    public void parse(JsonResponse jsonResponse) {
        super.parseCommon(jsonResponse);
        if (this.ret == 0) {
            parseUserInfo(jsonResponse);
        } else {
            Logger2.warn(jsonResponse.toString());
        }
    }

    public final void parseUserInfo(JsonResponse jsonResponse) {
        try {
            // nickname, gender, country, city and province are required. A missing key throws
            // JSONException, which skips every later field and the save call.
            this.userInfo.nickName = jsonResponse.getString("nickname");
            this.userInfo.gender = jsonResponse.getString("gender");
            // qq_face_url is preferred. figureurl is read only when qq_face_url is absent, and a
            // missing figureurl then throws.
            this.userInfo.setPictureUrl(ePlatform.QQ, jsonResponse.has("qq_face_url") ? jsonResponse.getString("qq_face_url") : jsonResponse.getString("figureurl"));
            // user_id is optional. Without it, userId keeps whatever the UserInfo had.
            if (jsonResponse.has("user_id")) {
                this.userInfo.userId = jsonResponse.getString("user_id");
            }
            this.userInfo.country = jsonResponse.getString("country");
            this.userInfo.city = jsonResponse.getString("city");
            this.userInfo.province = jsonResponse.getString("province");
            Logger2.info("YSDK_USER_QQ", this.userInfo.toString());
            // This save runs only after every required key has been read, so a partial profile is
            // never stored.
            QQUserTableModel.savePersonInfo(this.userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.tencent.ysdk.shell.framework.k.g
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // userInfo is public and may be reassigned, so the profile part is skipped if it is null.
        // openId and userId are not printed either way.
        if (this.userInfo != null) {
            stringBuilder.append("&nickName=" + this.userInfo.nickName);
            stringBuilder.append("&gender=" + this.userInfo.gender);
            stringBuilder.append("&pictureSmall=" + this.userInfo.pictureSmall);
            stringBuilder.append("&pictureMiddle=" + this.userInfo.pictureMiddle);
            stringBuilder.append("&pictureLarge=" + this.userInfo.pictureLarge);
            stringBuilder.append("&province=" + this.userInfo.province);
            stringBuilder.append("&country=" + this.userInfo.country);
            stringBuilder.append("&city=" + this.userInfo.city);
        }
        stringBuilder.insert(0, super.toString());
        return stringBuilder.toString();
    }
}
