/*
 * The common fields start at -1 (failure) until a parse or a failed reply fills them.
 */
package com.tencent.ysdk.shell.framework.request;

import com.bravavik.android.net.JsonResponse;

/**
 * 回包基类: ret (0 成功), flag (错误码), msg
 */
public abstract class BaseResponse {

    public int ret = -1;
    public int flag = -1;
    public String msg = "";

    /** 读取通用字段 ret / flag / msg */
    public void parseCommon(JsonResponse response) {
        ret = response.optInt("ret", -1);
        // When a reply has no flag, it copies ret, so {"ret":0} yields flag 0.
        flag = response.optInt("flag", ret);
        msg = response.optString("msg", "");
    }

    /** 收到 JSON 回包: 交给子类解析 */
    public void onReply(int ret, JsonResponse response) {
        // The ret argument is not stored; the fields change only through the subclass's parse(),
        // which may call parseCommon().
        parse(response);
    }

    /** 请求失败或回包不是 JSON */
    public void onReply(int code, String msg) {
        // Marks a transport failure with ret 1 and stores the given code as the flag.
        ret = 1;
        flag = code;
        this.msg = msg;
    }

    public abstract void parse(JsonResponse response);

    @Override
    public String toString() {
        return "ret=" + ret + "&flag=" + flag + "&msg=" + msg;
    }
}
