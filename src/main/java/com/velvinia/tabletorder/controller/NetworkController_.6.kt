package com.velvinia.tabletorder.controller

import android.content.Context
import com.velvinia.tabletorder.Model.MenuItem
import org.json.JSONArray

class NetworkController_ {
    /**
     * Reads "|"-separated records from each entry's csv_line. Type B is a menu board, C a
     * category, S a subcategory and M a menu item. Lines with an unknown type or too few columns
     * are dropped.
     */
    suspend fun unifiedGetMenuDataParsed(context: Context, jwtToken: String, phoneNumber: String): kotlin.Triple<List<MenuItem>, List<com.velvinia.tabletorder.Model.MenuItem_category>, List<com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo>> {
        val result = unifiedGetMenuData(context, jwtToken, phoneNumber)

        val menuList = java.util.ArrayList<MenuItem>()
        val menuCategoryList = java.util.ArrayList<com.velvinia.tabletorder.Model.MenuItem_category>()
        val menuBoardInfoList = java.util.ArrayList<com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo>()

        // Entries that are not JSON objects, or that have no csv_line, yield an empty line and are
        // skipped.
        for (i in 0 until result.length()) {
            val jsonObj = result.optJSONObject(i)
            val csvLine = jsonObj?.optString("csv_line", "") ?: ""

            if (csvLine.isNotEmpty()) {
                // Columns are positional, so any "|" inside a field would shift every later
                // column.
                val columns = csvLine.split("|")
                if (columns.isNotEmpty()) {
                    when (columns[0]) {
                        "B" -> { // 메뉴판 정보
                            if (columns.size >= 4) {
                                // An id that is not a number becomes -1 instead of failing the
                                // whole parse.
                                val menuBoardId = columns[1].toIntOrNull() ?: -1
                                val menuBoardName = columns[2]
                                val menuBoardDescription = columns[3]

                                menuBoardInfoList.add(
                                    com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo(
                                        id = menuBoardId,
                                        name = menuBoardName,
                                        description = menuBoardDescription,
                                        includedCategoryList = "",
                                        excludedCategoryList = ""
                                    )
                                )
                            }
                        }
                        "C" -> { // 카테고리
                            // A C line holds the owning menu board id in column 2, ahead of the
                            // name in column 3.
                            if (columns.size >= 5) {
                                val category = com.velvinia.tabletorder.Model.MenuItem_category(
                                    id = columns[1].toIntOrNull() ?: -1,
                                    name = columns[3],
                                    type = columns[4],
                                    includedMenuList = "",
                                    menuBoardId = columns[2].toIntOrNull() ?: -1
                                )
                                menuCategoryList.add(category)
                            }
                        }
                        "S" -> { // 서브카테고리
                            // Subcategories get menuBoardId -100, so they fall into no board's
                            // includedCategoryList unless a board uses id -100.
                            if (columns.size >= 5) {
                                val subCategory = com.velvinia.tabletorder.Model.MenuItem_category(
                                    id = columns[1].toIntOrNull() ?: -1,
                                    name = columns[3],
                                    type = columns[4],
                                    includedMenuList = "",
                                    menuBoardId = -100  // 서브카테고리를 특수값으로 마킹
                                )
                                menuCategoryList.add(subCategory)
                            }
                        }
                        "M" -> { // 메뉴 아이템
                            // Seven columns are required, so the size checks below only matter for
                            // the thumbnail in column 7.
                            if (columns.size >= 7) {
                                val menuId = columns[1].toIntOrNull() ?: -1
                                val menuCategoryId = columns[2].toIntOrNull() ?: -1
                                val menuName = columns[3]
                                val description = if (columns.size > 4) columns[4] else ""
                                // A price that is not numeric becomes 0.
                                val price = (if (columns.size > 5) columns[5].toIntOrNull() else null) ?: 0
                                val video = if (columns.size > 6) columns[6] else ""
                                val thumbnail = if (columns.size > 7) columns[7] else ""

                                val menuItem = MenuItem(
                                    id = menuId,
                                    name = menuName,
                                    description = description,
                                    price = price,
                                    imageUrl = "",
                                    category = "",
                                    thumbnail = thumbnail,
                                    video = video,
                                    categoryId = menuCategoryId,
                                    orders = ""
                                )
                                menuList.add(menuItem)
                                // 디버깅 로그
                                android.util.Log.d("MenuParsing", "Parsed menu: ID=$menuId, Name=$menuName, CategoryId=$menuCategoryId")
                            } else {
                                // 컬럼 부족 경고
                                android.util.Log.w("MenuParsing", "Skipped menu line (insufficient fields): $csvLine")
                            }
                        }
                    }
                }
            }
        }

        // 메뉴판별로 포함된 카테고리 ID 목록 매핑
        val categoriesByMenuBoard = menuCategoryList.groupBy { it.menuBoardId }
        // The lists are filled in place after parsing, because boards, categories and menus may
        // arrive in any order. The ids keep record order, e.g. board 1 with categories 3 and 5
        // gives "3,5".
        for (menuBoardInfo in menuBoardInfoList) {
            val stringList =
                categoriesByMenuBoard[menuBoardInfo.id]?.map<com.velvinia.tabletorder.Model.MenuItem_category, String> { it.id.toString() }
                    ?: emptyList()
            menuBoardInfo.includedCategoryList = stringList.joinToString(",")
        }

        // 각 카테고리별로 포함된 메뉴 ID 목록 매핑
        val menusByCategory = menuList.groupBy { it.categoryId }
        // Categories with no menus get "" rather than keeping a stale value.
        for (category in menuCategoryList) {
            category.includedMenuList =
                menusByCategory[category.id]?.map<MenuItem, String> { it.id.toString() }?.joinToString(",")
                    ?: ""
        }

        return kotlin.Triple(menuList, menuCategoryList, menuBoardInfoList)
    }

    // 메뉴-카테고리 연결 함수 (기존 API 조합)
    suspend fun unifiedLinkMenuToCategory(context: Context, jwtToken: String, phoneNumber: String, categoryId: Int, menuId: Int): kotlin.Triple<List<MenuItem>, List<com.velvinia.tabletorder.Model.MenuItem_category>, List<com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo>> {
        // 1. 현재 메뉴 데이터 가져오기
        val parsedData = unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
        val menuList = parsedData.first
        val categoryList = parsedData.second

        // 2. 현재 카테고리의 DisplayOrder 계산
        val existingMenusInCategory = menuList.filter { menu ->
            val category = categoryList.find { it.id == categoryId }
            // The split list is compared by exact id, so menu 1 does not match "12". An unknown
            // categoryId matches nothing and gives order 0.
            category?.includedMenuList?.split(",")?.contains(menu.id.toString()) == true
        }
        // The order is zero-based and appends at the end, e.g. three linked menus give
        // DisplayOrder 3.
        val nextDisplayOrder = existingMenusInCategory.size

        // 3. 기존 API를 사용하여 메뉴-카테고리 연결
        val parameters = mapOf(
            "Work_Type" to "add_menu_to_category",
            "PhoneNumber" to phoneNumber,
            "ParentId" to categoryId,
            "ChildId" to menuId,
            "DisplayOrder" to nextDisplayOrder
        )

        // The response is not read. The state is fetched again below, so the caller sees the new
        // link.
        callUnifiedApi(
            context = context,
            queryActType = "procedure_call",
            apiName = "manage_menu_operations",
            parameters = parameters,
            jwtTokenHeader = jwtToken
        )

        // 4. 업데이트된 메뉴 데이터 새로고침
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    // 로그인 전용 함수
    suspend fun unifiedLogin(context: Context, phoneNumber: String, password: String): Pair<String, String> {
        val parameters = mapOf(
            "phoneNumber" to phoneNumber,
            "password" to password
        )

        val result = callUnifiedApi(
            queryActType = "auth",
            context = context,
            apiName = "signin",
            parameters = parameters
        )

        // 응답 파싱: 첫 번째 항목에서 토큰과 사용자 ID 추출
        return if (result is JSONArray && result.length() > 0) {
            // A missing token or user_id comes back as "". Only an empty or non-array response
            // throws.
            val jsonObj = result.getJSONObject(0)
            val jwtToken = jsonObj.optString("token", "")
            val userId = jsonObj.optString("user_id", "")
            jwtToken to userId
        } else {
            throw Exception("로그인 응답 형식이 올바르지 않습니다.")
        }
    }
}
