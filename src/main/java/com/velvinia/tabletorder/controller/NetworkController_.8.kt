package com.velvinia.tabletorder.controller

import android.content.Context
import android.util.Log
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class NetworkController_ {


    suspend fun unifiedUpsertCategory(
        context: Context, jwtToken: String, phoneNumber: String, id: Int, menuBoardId: Int,
        packageName: String, categoryNameEnglish: String
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        val params = mapOf(
            "MenuBoardId" to menuBoardId,
            "PackageName" to packageName,
            "CategoryNameEnglish" to categoryNameEnglish,
            "Id" to id
        )
        // The call's result is discarded. The caller gets the refreshed item, category and board
        // lists from a full reload instead.
        callUnifiedApi(context, "procedure_call", "upsert_category", params, jwtToken = jwtToken)
        // Proceed to fetch data to refresh UI
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    /**
     * Upsert Menu Item
     */

    suspend fun unifiedUpsertMenu(
        context: Context, jwtToken: String, phoneNumber: String, userId: Int, id: Int,
        name: String, nameEnglish: String, price: Int,
        description: String, image: String, options: String,
        status: String, categoryId: Int
    ): String = withContext(Dispatchers.IO) {
        // Keys are the procedure's parameter names, so renaming one changes what the server
        // receives.
        val params = mapOf(
            "PhoneNumber" to phoneNumber,
            "UserId" to userId,
            "Id" to id,
            "MenuName" to name,
            "MenuNameEnglish" to nameEnglish,
            "Price" to price,
            "MenuDescription" to description,
            "Image" to image,
            "Options" to options,
            "Status" to status,
            "CategoryId" to categoryId
        )

        // This runs inside withContext(Dispatchers.IO), so the request and response parsing stay
        // off the caller's thread.
        val response = callUnifiedApi(context, "procedure_call", "upsert_menu", params, jwtToken = jwtToken)

        // ✅ Handle the response to return the actual message
        when (response) {
            is JSONArray -> {
                if (response.length() > 0) {
                    val firstObj = response.optJSONObject(0)
                    // A first element that is not an object is returned as its string form
                    // instead.
                    return@withContext if (firstObj != null) {
                        // An object without a "message" key yields "Success".
                        firstObj.optString("message", "Success")
                    } else {
                        // Otherwise take the first element as a string
                        response.getString(0)
                    }
                }
            }
            is JSONObject -> {
                return@withContext response.optString("message", "Success")
            }
            is String -> {
                // Just in case it returns raw string
                return@withContext response
            }
        }

        // Reached for an empty array, or for a response that is none of the three handled types,
        // so those cases also report "Success".
        return@withContext "Success"
    }

    /**
     * Upsert Menu Board
     */
    suspend fun unifiedUpsertMenuBoard(
        context: Context, jwtToken: String, phoneNumber: String, id: Int,
        name: String, nameEnglish: String
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        val params = mapOf(
            "MenuBoardName" to name,
            "MenuBoardNameEnglish" to nameEnglish,
            "Id" to id
        )
        // As with categories, the upsert result is ignored and the returned lists come from a
        // fresh reload.
        callUnifiedApi(context, "procedure_call", "upsert_menuboard", params, jwtToken = jwtToken)
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }





    // ============================================================
    // ✅ SIMPLE CATEGORY EDIT (No Image / No Delete Structure)
    // ============================================================
    suspend fun updateCategory(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        categoryId: Int,
        menuBoardId: Int,
        newPackageName: String,
        newCategoryNameEnglish: String? = null
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {

        Log.d("UpdateCategory", "Updating Category $categoryId (Rename to $newPackageName)...")

        // 1. DIRECT UPSERT CALL
        // We simply call the API to update the PackageName/NameEnglish
        val params = mutableMapOf<String, Any?>(
            "Id" to categoryId,
            "PhoneNumber" to phoneNumber,
            "MenuBoardId" to menuBoardId,
            "PackageName" to newPackageName
        )

        // A null or empty English name leaves the key out of the request entirely, unlike
        // unifiedUpsertCategory, which always sends it.
        if (!newCategoryNameEnglish.isNullOrEmpty()) {
            params["CategoryNameEnglish"] = newCategoryNameEnglish
        }

        callUnifiedApi(context, "procedure_call", "upsert_category", params, jwtToken = jwtToken)

        Log.d("UpdateCategory", "✓ Category Updated.")

        // 2. RELOAD & RETURN DATA
        // Fetch fresh data from the server so the UI matches it
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

}
