package com.velvinia.tabletorder.controller

import android.content.Context
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import org.json.JSONArray
import org.json.JSONObject

object NetworkController_ {

    suspend fun unifiedDeleteCategory(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        categoryId: Int
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        // The delete reply is ignored and the whole menu is reloaded, so callers get the server's
        // state after the deletion. If the call throws, nothing is reloaded.
        callUnifiedApi(context, "procedure_call", "manage_menu", mapOf(
            "Work_Type" to "delete_category",
            "CategoryInfo_id" to categoryId
        ), token = jwtToken)
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    suspend fun unifiedDeleteMenu(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        menuId: Int
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        callUnifiedApi(context, "procedure_call", "manage_menu", mapOf(
            "Work_Type" to "delete_menu",
            "MenuInfo_id" to menuId
        ), token = jwtToken)
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    suspend fun unifiedDeleteMenuBoard(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        menuBoardId: Int
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        callUnifiedApi(context, "procedure_call", "manage_menu", mapOf(
            "Work_Type" to "delete_menuboard",
            "MenuBoardInfo_id" to menuBoardId
        ), token = jwtToken)
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    /**
     * 메뉴 데이터를 CSV 형식으로 요청하고, 각 줄을 'csv_line' 객체로 담은 JSONArray로 반환
     */
    suspend fun unifiedGetMenuData(
        context: Context,
        jwtToken: String,
        phoneNumber: String
    ): JSONArray {
        val params = mapOf("PhoneNumber" to phoneNumber)
        // A JSONArray response is returned as is, without wrapping lines in csv_line objects.
        val response = callUnifiedApi(context, "procedure_call", "get_menu_data_v3", params, token = jwtToken, format = "csv")

        // 서버에서 JSONArray가 넘어오면 그대로 반환
        if (response is JSONArray) return response

        // A null response also throws here, as does any type other than String or JSONArray.
        val csvText = response as? String
            ?: throw Exception("메뉴 데이터 응답 형식이 올바르지 않습니다. (Type: ${response?.javaClass?.name})")

        // 결과를 JSONArray 형식으로 감싸서 반환
        val result = JSONArray()
        val lines = csvText.split("\n")
        // 첫 줄이 헤더('csv_line' 또는 'type_order' 포함)이면 건너뜀
        var startIndex = 0
        // Only the first line is checked for a header. A first line without "csv_line" or
        // "type_order" is kept as data.
        if (lines.isNotEmpty() && (lines[0].contains("csv_line") || lines[0].contains("type_order"))) {
            startIndex = 1
        }
        
        for (i in startIndex until lines.size) {
            // Trimming also drops the "\r" left by CRLF endings, so "1,A\r\n\r\n" yields the
            // single item "1,A".
            val line = lines[i].trim()
            // 빈 줄은 건너뜀
            if (line.isEmpty()) continue
            
            val item = JSONObject()
            item.put("csv_line", line)
            result.put(item)
        }

        return result
    }
}
