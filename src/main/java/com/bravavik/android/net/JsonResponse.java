/*
 * Parses server reply text as a JSON object; given a JSONObject, it copies it by re-parsing its
 * text.
 */
package com.bravavik.android.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的 JSON 回包
 */
public class JsonResponse extends JSONObject {

    public JsonResponse(String json) throws JSONException {
        super(json);
    }

    public JsonResponse(JSONObject json) throws JSONException {
        super(json.toString());
    }
}
