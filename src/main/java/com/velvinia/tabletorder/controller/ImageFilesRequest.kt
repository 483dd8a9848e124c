/*
 * Sends a JSON POST and parses the reply into a JSONObject. An empty body is treated as an empty
 * object, so a successful reply with no body still reaches the response listener.
 */
package com.velvinia.tabletorder.controller

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import java.nio.charset.Charset
import org.json.JSONObject

class ImageFilesRequest(url: String, postData: JSONObject, onResponse: Response.Listener<JSONObject>, onError: Response.ErrorListener) : JsonObjectRequest(
    Method.POST, url, postData, onResponse, onError) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        return try {
            if (response.data.isEmpty()) {
                Response.success(JSONObject(), HttpHeaderParser.parseCacheHeaders(response))
            } else {
                // The charset comes from the Content-Type header and defaults to utf-8.
                val jsonString = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")))
                Response.success(JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response))
            }
        } catch (e: Exception) {
            // Any failure, including malformed JSON or an unknown charset name, goes to the error
            // listener instead.
            Response.error(VolleyError(e))
        }
    }

    override fun getBodyContentType(): String {
        return "application/json"
    }
}
