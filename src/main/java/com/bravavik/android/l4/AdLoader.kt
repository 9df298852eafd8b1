/*
 * Fetches the ads for one position code through HttpClient, turns each JSON object in the
 * response's data array into an AdData and passes the list to call. A failed request, or data that
 * is not a JSONArray, gives an empty list instead of an error.
 */
package com.bravavik.android.l4

import android.util.Log
import com.bradabex.ad.base.entity.AdData
import org.json.JSONArray
import org.json.JSONObject

object AdLoader {

    fun loadAds(code: String, call: (List<AdData>) -> Unit) {
        val url = "ad/get"
        val params = mapOf("position_code" to code)
        HttpClient.get(url, params) { resp: ApiResponse ->
            val result = resp.data as? JSONArray
            val data = mutableListOf<AdData>()
            result?.let {
                for (index in 0 until it.length()) {
                    // The cast throws for any array element that is not a JSONObject.
                    val obj = it.get(index) as JSONObject
                    // Missing fields take the opt defaults: an empty string for code, code_name
                    // and position_name, and 0 for advertiser and type.
                    val adData = AdData(
                        code,
                        obj.optString("code"),
                        obj.optString("code_name"),
                        obj.optInt("advertiser"),
                        obj.optInt("type")
                    ).apply {
                        positionName = obj.optString("position_name")
                    }
                    data.add(adData)
                }
            }
            Log.i("getAd code = $code", "result = $data")
            call(data)
        }
    }

}
