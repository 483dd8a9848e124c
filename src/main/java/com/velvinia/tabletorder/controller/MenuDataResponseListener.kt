/*
 * Parses the menu reply into menu items, categories and menu boards, and resumes the continuation
 * with them as a Triple in that order. The reply carries its data as a JSON string under the json
 * key, which is parsed a second time to reach three arrays. Boards, categories and items are built
 * in that order, each following its array order. Any JSONException, such as a missing array or
 * required field, fails the continuation and discards the partly built lists.
 */
package com.velvinia.tabletorder.controller

import android.util.Log
import com.android.volley.Response
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject

class MenuDataResponseListener<T>(private val continuation: CancellableContinuation<Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>>>) : Response.Listener<T> {
    override fun onResponse(response: T) {
        try {
            Log.d("RawResponse", response.toString())

            val menuItems = ArrayList<MenuItem>()
            val categories = ArrayList<MenuItem_category>()
            val menuBoardInfos = ArrayList<MenuItem_menuBoardInfo>()
            // A missing or empty json key yields three empty lists as a success, not a failure.
            val jsonString = (response as JSONObject).optString("json", "")
            if (jsonString.isEmpty()) {
                continuation.resumeWith(Result.success(Triple(menuItems, categories, menuBoardInfos)))
            } else {
                val json = JSONObject(jsonString)

                // All three arrays must be present even when empty, because getJSONArray throws
                // otherwise.
                val menuBoardInfoArray = json.getJSONArray("tablet_order_MenuBoardInfo")
                val categoryArray = json.getJSONArray("tablet_order_CategoryInfo")
                val menuItemArray = json.getJSONArray("tablet_order_MenuInfo")

                for (i in 0 until menuBoardInfoArray.length()) {
                    val obj = menuBoardInfoArray.getJSONObject(i)
                    // Id and both names are required, while LastEditDate defaults to an empty
                    // string.
                    val id = obj.getInt("Id")
                    val menuBoardName = obj.getString("MenuBoardName")
                    val menuBoardNameEnglish = obj.getString("MenuBoardNameEnglish")
                    // The included category list is kept as the raw string and is not split here.
                    val includedCategoryList = obj.getString("IncludedCategoryList")
                    val lastEditDate = obj.optString("LastEditDate", "")

                    val menuBoardInfo = MenuItem_menuBoardInfo(id, menuBoardName, menuBoardNameEnglish, includedCategoryList, lastEditDate)
                    menuBoardInfos.add(menuBoardInfo)
                }

                for (i in 0 until categoryArray.length()) {
                    val obj = categoryArray.getJSONObject(i)
                    val id = obj.getInt("Id")
                    val packageName = obj.getString("PackageName")
                    val categoryNameEnglish = obj.getString("CategoryNameEnglish")
                    val includedMenuList = obj.getString("IncludedMenuList")

                    val categoryItem = MenuItem_category(id, packageName, categoryNameEnglish, includedMenuList)
                    categories.add(categoryItem)
                }

                for (i in 0 until menuItemArray.length()) {
                    val obj = menuItemArray.getJSONObject(i)
                    val id = obj.getInt("Id")
                    val menuName = obj.getString("MenuName")
                    val menuNameEnglish = obj.getString("MenuNameEnglish")
                    // Optional fields fall back to defaults: a menu without Price gets 0, and
                    // missing text fields become empty strings. This means only Id, MenuName and
                    // MenuNameEnglish can fail the parse.
                    val price = obj.optInt("Price", 0)
                    val description = obj.optString("MenuDescription", "")
                    val image = obj.optString("Image", "")
                    val option = obj.optString("Options", "")
                    val status = obj.optString("Status", "")
                    val imageUpdateDate = obj.optString("ImageUpdateDate", "")

                    // Any MenuItem parameters not given here keep their declared defaults.
                    val menuItem = MenuItem(id, menuName, menuNameEnglish, price, description, image, option, status, imageUpdateDate = imageUpdateDate)
                    menuItems.add(menuItem)
                }

                continuation.resumeWith(Result.success(Triple(menuItems, categories, menuBoardInfos)))
            }
        } catch (e: JSONException) {
            Log.e("ParsingError", "Error parsing response: $response")
            continuation.resumeWith(Result.failure(e))
        }
    }
}
