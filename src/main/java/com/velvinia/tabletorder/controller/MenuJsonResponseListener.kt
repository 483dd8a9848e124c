/*
 * Parses the menu response and resumes a suspended caller with three lists in this Triple order:
 * menu items, categories, menu boards. The real payload is JSON text nested as a string under the
 * "json" field, so it is parsed a second time before the three arrays are read. Each array element
 * becomes one model object; required fields use get* and throw when absent, while optional ones
 * fall back to defaults. A JSONException anywhere resumes the caller with that exception, so
 * partly filled lists are never delivered.
 */
package com.velvinia.tabletorder.controller

import android.util.Log
import com.android.volley.Response
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MenuJsonResponseListener(
    private val continuation: Continuation<Triple<ArrayList<MenuItem>, ArrayList<MenuItem_category>, ArrayList<MenuItem_menuBoardInfo>>>
) : Response.Listener<JSONObject> {

    override fun onResponse(response: JSONObject) {
        try {

            // 디버깅을 위한 로그 추가
            Log.d("RawResponse", response.toString())

            // The lists are created before the payload check so the empty branch below can return
            // them as they are.
            val menuItems = ArrayList<MenuItem>()
            val menuItem_category = ArrayList<MenuItem_category>()
            val menuItem_menuBoardInfo = ArrayList<MenuItem_menuBoardInfo>()

            // `json` 필드 값을 JSON 객체로 변환
            val jsonString = response.optString("json", "")
            // A missing or empty "json" field is not treated as an error: the caller gets three
            // empty lists.
            if (jsonString.isEmpty()) {
                return continuation.resume(Triple(menuItems, menuItem_category, menuItem_menuBoardInfo))
            }
            // Throws JSONException if the nested string is not a JSON object, and the catch below
            // passes that to the caller.
            val jsonObject = JSONObject(jsonString)

            // 각 태그에 따라 데이터를 파싱 (JSONObject에서 배열을 가져옴)
            val tablet_menuboardInfo = jsonObject.getJSONArray("tablet_order_MenuBoardInfo")
            val tablet_categoryInfo = jsonObject.getJSONArray("tablet_order_CategoryInfo")
            val tablet_menuInfo = jsonObject.getJSONArray("tablet_order_MenuInfo")

            // tablet_menuboardInfo Array
            for (i in 0 until tablet_menuboardInfo.length()) {
                val objTable = tablet_menuboardInfo.getJSONObject(i)
                val id = objTable.getInt("Id")
                val menuBoardName = objTable.getString("MenuBoardName")
                val menuBoardNameEnglish = objTable.getString("MenuBoardNameEnglish")
                // Kept as the raw string; no splitting or lookup happens here.
                val includedCategoryList = objTable.getString("IncludedCategoryList")
                // LastEditDate is optional and becomes an empty string when absent.
                val lastEditDate = objTable.optString("LastEditDate", "")

                menuItem_menuBoardInfo.add(MenuItem_menuBoardInfo(id, menuBoardName, menuBoardNameEnglish, includedCategoryList, lastEditDate))
            }


            // tablet_categoryInfo Array
            for (i in 0 until tablet_categoryInfo.length()) {
                val objCategory = tablet_categoryInfo.getJSONObject(i)
                val id = objCategory.getInt("Id")
                val packageName = objCategory.getString("PackageName")
                val categoryNameEnglish = objCategory.getString("CategoryNameEnglish")
                // Stored as the raw string, like IncludedCategoryList above.
                val includedMenuList = objCategory.getString("IncludedMenuList")

                menuItem_category.add(MenuItem_category(id, packageName, categoryNameEnglish, includedMenuList))
            }


            // tablet_menuInfo Array
            for (i in 0 until tablet_menuInfo.length()) {
                val objMenu = tablet_menuInfo.getJSONObject(i)

                val id = objMenu.getInt("Id")
                val menuName = objMenu.getString("MenuName")
                val menuNameEnglish = objMenu.getString("MenuNameEnglish")
                // optInt gives 0 both when Price is missing and when its value can't be read as a
                // number.
                val price = objMenu.optInt("Price", 0)
                val menuDescription = objMenu.optString("MenuDescription", "")
                val image = objMenu.optString("Image", "")
                val options = objMenu.optString("Options", "")
                val status = objMenu.optString("Status", "")
                val imageUpdateDate = objMenu.optString("ImageUpdateDate", "")

                // The ninth constructor argument is always 0 here; it is not read from the JSON.
                menuItems.add(MenuItem(id, menuName, menuNameEnglish, price, menuDescription, image, options, status, 0 , imageUpdateDate))
            }

            continuation.resume(Triple(menuItems, menuItem_category, menuItem_menuBoardInfo))

        } catch (e: JSONException) {
            // Logs the outer wrapper object, so the nested "json" string shows up in the log as it
            // arrived.
            Log.e("ParsingError", "Error parsing response: $response")
            continuation.resumeWithException(e)
        }
    }
}
