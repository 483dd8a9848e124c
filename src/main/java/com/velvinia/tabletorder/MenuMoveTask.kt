/*
 * Moves a category to a new menu board position through unifiedMoveCategory, replaces the
 * activity's item, category and board lists with the lists the server returns, and redraws the
 * board on the main thread. The caller supplies the moved category's view position, the target
 * board, a display order held in a Ref.IntRef (read once when the request is built) and an
 * optional sort-order JSON. On failure it either forces logout for an expired token or shows an
 * error and redraws the board.
 */
package com.velvinia.tabletorder

import android.util.Log
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class MenuMoveTask(private val activity: Menu_management_activity, private val movedCategoryViewPosition: Menu_management_activity.ViewPosition, private val newMenuBoardInfo: MenuItem_menuBoardInfo, private val displayOrder: Ref.IntRef, private val sortOrderJson: String?) {
    suspend fun execute() {
        // A category with no parent board is sent with -1 as its source board id.
        try {
            Log.d("CategoryMoveDebug", "Calling unifiedMoveCategory API...")

            // unifiedMoveCategory 호출
            val (menuItemList, menuCategoryList, menuBoardInfoList) = activity.networkController.unifiedMoveCategory(
                activity,
                activity.jwtToken,
                activity.phoneNumber,
                movedCategoryViewPosition.dbId,
                movedCategoryViewPosition.parent_menuboardInfo?.id ?: -1,
                newMenuBoardInfo.id,
                displayOrder.element,
                sortOrderJson
            )

            // API 성공 후 데이터를 최신 상태로 업데이트합니다.
            activity.menuItemList = menuItemList.toMutableList()
            activity.menuCategoryList = menuCategoryList.toMutableList()
            activity.menuBoardInfoList = menuBoardInfoList.toMutableList()
            Log.d("CategoryMoveDebug", "API Update Successful! Menu data reloaded. Categories Count: " + activity.menuCategoryList.size)

            // populateMenuBoard runs only after all three lists are replaced, so it draws from the
            // server's state; the assignments themselves happen before switching to Main.
            withContext(Dispatchers.Main) { activity.populateMenuBoard()
                Toast.makeText(activity, "카테고리 순서 변경이 저장되었습니다.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            if (activity.utilitysDistress.isTokenExpiredError(e.message)) {
                activity.utilitysDistress.handleForceLogout(activity)
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, "Error moving category: " + e.message, Toast.LENGTH_LONG).show()
                    Log.e("CategoryMoveError", "Failed to move category", e)
                    // 에러 발생 시, 메뉴 보드를 다시 그려 UI를 복원합니다.
                    activity.populateMenuBoard()
                }
            }
        }
    }
}
