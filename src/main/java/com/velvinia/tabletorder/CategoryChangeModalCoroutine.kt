/*
 * Saves the order of menus inside one category through a stored-procedure call, then reloads the
 * full menu data so the caller gets items, categories and menu boards that reflect the saved
 * order. Both calls run one after the other in the caller's coroutine, so an exception from the
 * save propagates before any reload.
 */
package com.velvinia.tabletorder

import android.content.Context
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo

class CategoryChangeModalCoroutine(
    private val activity: Menu_management_activity,
    private val categoryId: Int,
    private val menuIdList: String
) {
    /**
     * menuIdList is forwarded unchanged as MenuIdList; the save call's return value is ignored, so
     * only a thrown exception keeps the reload from running.
     */
    suspend operator fun invoke(context: Context, jwtToken: String): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        // ✅ 1. 먼저 카테고리 내 메뉴 순서 저장
        activity.networkController.callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "update_menu_order_in_category",
            params = mapOf(
                "PhoneNumber" to activity.phoneNumber,
                "CategoryId" to categoryId,
                "MenuIdList" to menuIdList
            ),
            jwtToken = jwtToken
        )
        // ✅ 2. 저장 성공 후 최신 데이터 가져오기
        return activity.networkController.unifiedGetMenuDataParsed(context, jwtToken, activity.phoneNumber)
    }
}
