/*
 * Sends signed GET requests to baseUrl on the IO executor and delivers an ApiResponse to the
 * callback on the main thread. get builds the URL from params and headers. doRequest opens the
 * connection with the common headers, and readResponse turns the body or the HTTP status into a
 * result. dispatchResult splits the JSON into code, message and data. Success, HTTP error or
 * exception, each path ends by posting the callback once to the main thread.
 */
package com.bravavik.android.l4

import com.bravavik.android.m4.AppExecutors
import com.bravavik.android.m4.Digest
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * 封装了HTTP客户端来操作后台网站接口
 */
object HttpClient {

    /**
     * Sent as the ApiSourceId header and mixed into the signature.
     */
    var apiSourceId = ""
    /**
     * Hashed together with the time and source id in sign. It is never sent as a header itself.
     */
    var apiAuthKey = "YOUR_API_AUTH_KEY"

    /**
     * Sent as the versionCode header on every request.
     */
    var versionCode = 0

    /**
     * 后台网站地址，运行和测试时由系统属性 ad.api.base 指定
     */
    var baseUrl: String = System.getProperty("ad.api.base", "https://api-ad.example/")

    /**
     * 附加到每个请求的公共参数
     */
    val headers = HashMap<String, String>()

    /**
     * get方式访问接口
     *
     * @param path 接口路径，如：ad/get
     * @param params 请求参数
     * @param call 接口返回结果
     */
    fun get(path: String, params: Map<String, String>, call: (ApiResponse) -> Unit) {
        // In params + headers, entries from headers win on duplicate keys. path is followed
        // directly by '?', so it must not already hold a query string.
        val url = "$baseUrl$path?${
            buildQuery(params + headers)
        }"
        AppExecutors.ioThread().execute { doRequest(url, call) }
    }

    private fun doRequest(url: String, call: (ApiResponse) -> Unit) {
        try {
            val connection = openConnection2("GET", url)
            readResponse(connection, call)
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures reach call with code 505 and null data, on the main thread as results do.
            AppExecutors.mainThread().execute { call(ApiResponse(505, e.message ?: "", null)) }
        }
    }

    private fun openConnection2(method: String, url: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        // 8 seconds each for connect and read. A timeout throws and ends in the 505 response in
        // doRequest.
        connection.connectTimeout = 8 * 1000
        connection.readTimeout = 8 * 1000

        connection.doInput = true
        // Only non-GET methods open an output body, and get always passes GET.
        connection.doOutput = method != "GET"
        connection.useCaches = false
        connection.instanceFollowRedirects = true

        setCommonHeaders(connection)

        return connection
    }

    private fun readResponse(connection: HttpURLConnection, call: (ApiResponse) -> Unit) {
        // Reading responseCode sends the request and waits for the status.
        when (connection.responseCode) {
            HttpURLConnection.HTTP_OK -> {
                connection.inputStream.let { input ->
                    val streamReader = InputStreamReader(input, Charsets.UTF_8)
                    val bufferReader = BufferedReader(streamReader, 8 * 1024)
                    val jsonObj = try {
                        val sb = StringBuffer()
                        var line: String?
                        while (bufferReader.readLine().also { line = it } != null) {
                            line?.let { sb.append(it) }
                        }
                        // A body that is not a JSON object throws here, and doRequest turns that
                        // into the 505 response.
                        JSONObject(sb.toString())
                    } finally {
                        connection.disconnect()
                        input.close()
                        bufferReader.close()
                    }
                    // The JSON is parsed on the IO thread; only dispatchResult and the callback
                    // run on the main thread.
                    AppExecutors.mainThread().execute { dispatchResult(call, jsonObj) }
                }
            }
            else -> {
                val response = try {
                    // Any status other than 200, including other 2xx codes, reports the HTTP code
                    // and message with null data.
                    ApiResponse(connection.responseCode, connection.responseMessage ?: "", null)
                } finally {
                    connection.errorStream?.close()
                    connection.disconnect()
                }
                AppExecutors.mainThread().execute { call(response) }
            }
        }
    }

    private fun dispatchResult(call: (ApiResponse) -> Unit, json: JSONObject) {
        // Missing keys give 0 and an empty string, and a missing data gives null.
        val code = json.optInt("code")
        val message = json.optString("message")
        val any = json.opt("data")
        call(ApiResponse(code, message, any))
    }

    private fun setCommonHeaders(connection: HttpURLConnection) {
        // Seconds since the epoch. The same value is hashed in sign and sent as ApiAuthTime, so
        // the two always match.
        val time = System.currentTimeMillis() / 1000
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Connection", "Keep-Alive")
        connection.setRequestProperty("ApiSourceId", apiSourceId)
        connection.setRequestProperty("ApiAuthKey", sign(time, apiSourceId))
        connection.setRequestProperty("ApiAuthTime", time.toString())
        connection.setRequestProperty("versionCode", versionCode.toString())
    }

    private fun sign(time: Long, source: String?): String {
        // Hashes apiAuthKey, the time and the source id concatenated in that order. Example: time
        // 100 and source "a" hash apiAuthKey + "100" + "a".
        return Digest.hash(apiAuthKey + time + source).toString()
    }

    private fun buildQuery(map: Map<String, String>): String {
        val sb = StringBuilder()
        var index = 0
        // Only values are URL-encoded and pairs are joined with '&'. Example: {a=1, b=x y} becomes
        // a=1&b=x+y, in the map's iteration order.
        for (key in map.keys) {
            if (index > 0) {
                sb.append("&")
            }
            sb.append(String.format("%s=%s", key, URLEncoder.encode(map[key], "utf-8")))
            index++
        }
        return sb.toString()
    }
}
