/*
 * Provides one shared JSONObject listener whose onResponse performs no action.
 */
package com.velvinia.tabletorder.controller

import com.android.volley.Response
import org.json.JSONObject

object InsertMenuInfoResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) {

    }
}
