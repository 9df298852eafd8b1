package com.tencent.ysdk.shell.framework.request;

import com.bravavik.android.net.JsonResponse;

/**
 * 回包基类: a 为 ret (0 成功), b_3 为 flag (错误码), c 为 msg
 */
public abstract class BaseResponse {

    public int a = -1;
    public int b_3 = -1;
    public String c = "";

    /** 读取通用字段 ret / flag / msg */
    public void a(JsonResponse response) {
        a = response.optInt("ret", -1);
        b_3 = response.optInt("flag", a);
        c = response.optString("msg", "");
    }

    /** 收到 JSON 回包: 交给子类解析 */
    public void a(int ret, JsonResponse response) {
        b(response);
    }

    /** 请求失败或回包不是 JSON */
    public void a(int code, String msg) {
        a = 1;
        b_3 = code;
        c = msg;
    }

    public abstract void b(JsonResponse response);

    @Override
    public String toString() {
        return "ret=" + a + "&flag=" + b_3 + "&msg=" + c;
    }
}
