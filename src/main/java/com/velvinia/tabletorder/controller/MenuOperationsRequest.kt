/*
 * Posts a menu operation and turns the reply, a JSON array, into its first object for the response
 * listener. An empty body becomes an empty object, so a successful reply with no body still
 * reaches the listener.
 */
package com.velvinia.tabletorder.controller

import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import java.nio.charset.Charset
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MenuOperationsRequest(url: String, postData: JSONObject, onResponse: Response.Listener<JSONObject>, onError: Response.ErrorListener) : JsonObjectRequest(Method.POST, url, postData, onResponse, onError) {
    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        return try {
            if (response.data.isEmpty()) {
                Response.success(
                    JSONObject(),
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            } else {
                val jsonString = String(
                    response.data, Charset.forName(
                        HttpHeaderParser.parseCharset(
                            response.headers, "utf-8"
                        )
                    )
                )
                // Only element 0 is delivered and any further elements are dropped. An empty array
                // throws JSONException, which takes the error path.
                Response.success(
                    JSONArray(jsonString).getJSONObject(0),
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here. The raw body is logged as UTF-8, whatever the
            // header charset, before the error is passed on.
            Log.e("NetworkResponseError", "Error parsing network response: " + String(response.data, Charsets.UTF_8))
            Response.error(VolleyError(e))
        }
    }

    override fun getBodyContentType(): String {
        return "application/json"
    }
}
