/*
 * Sends one menu board's id and names to the unified upsert call and replaces the activity's
 * cached items, categories and menu boards with the returned snapshot. It then shows success on
 * the main thread. A failure whose message marks an expired token forces a logout. Any other
 * failure is shown on the main thread through the activity's error display.
 */
package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MenuBoardEditSaveCoroutine(
    private val activity: Menu_management_activity,
    private val menuBoardInfo: MenuItem_menuBoardInfo
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // ✅ 통합 메뉴판 저장 API 호출
            val (newMenuItems, newMenuCategories, newMenuBoardInfos) = activity.networkController.unifiedUpsertMenuBoard(
                context = activity,
                jwtToken = activity.jwtToken,
                phoneNumber = activity.phoneNumber,
                id = menuBoardInfo.id,
                name = menuBoardInfo.menuBoardName,
                nameEnglish = menuBoardInfo.menuBoardNameEnglish
            )

            // Each result is copied into a new mutable list, and all three are assigned before
            // showEditSuccessAndRefresh reads them.
            activity.menuItemList = newMenuItems.toMutableList()
            activity.menuCategoryList = newMenuCategories.toMutableList()
            activity.menuBoardInfoList = newMenuBoardInfos.toMutableList()

            // UI 업데이트를 Main 스레드에서 실행
            withContext(Dispatchers.Main) {
                activity.showEditSuccessAndRefresh()
            }
        } catch (e: Exception) {
            // Expiry is judged only from the exception message, which may be null and is passed as
            // is.
            if (activity.utilitysDistress.isTokenExpiredError(e.message)) {
                activity.utilitysDistress.handleForceLogout(activity)
            } else {
                // 에러 메시지를 Main 스레드에서 표시
                withContext(Dispatchers.Main) {
                    activity.showEditError(e)
                }
            }
        }
    }
}
