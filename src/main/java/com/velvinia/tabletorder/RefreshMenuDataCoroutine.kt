/*
 * Reloads menu data through an injected fetch function using the activity's current token. It
 * replaces the activity's three cached lists and, if a category is selected, redraws that
 * category's menus on the main thread. A failure whose message marks an expired token forces a
 * logout. Any other failure is logged and shown as a long toast.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.util.Log
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshMenuDataCoroutine(
    private val dataFetcher: suspend (Context, String) -> Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>>,
    private val activity: Menu_management_activity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The token is read once when the refresh starts; a token changed during the fetch is
            // not picked up.
            val currentJwtToken = activity.jwtToken
            val (newMenuItems, newMenuCategories, newMenuBoardInfos) = dataFetcher(activity, currentJwtToken)

            activity.menuItemList = newMenuItems.toMutableList()
            activity.menuCategoryList = newMenuCategories.toMutableList()
            activity.menuBoardInfoList = newMenuBoardInfos.toMutableList()

            Log.d("RefreshData", "Refreshed ${newMenuItems.size} menus")

            // The selection is copied to a local so the null check and the id lookup see the same
            // value; with nothing selected, the lists still change but no view is redrawn.
            val currentSelectedCategory = activity.selectedMenuItemCategory
            if (currentSelectedCategory != null) {
                withContext(Dispatchers.Main) {
                    activity.showMenuItemsForCategory(currentSelectedCategory.id)
                }
            }
        } catch (e: Exception) {
            if (activity.utilitysDistress.isTokenExpiredError(e.message)) {
                activity.utilitysDistress.handleForceLogout(activity)
            } else {
                Log.e("RefreshData", "Error: ${e.message}", e)
                // ✅ Toast를 Main 스레드에서 실행
                withContext(Dispatchers.Main) {
                    // The toast text ends with e.message, which prints as "null" when the
                    // exception carries no message.
                    android.widget.Toast.makeText(activity, "데이터 새로고침 실패: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
