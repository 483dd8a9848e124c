/*
 * Loads menu items, categories and boards through the injected fetcher with the activity's token,
 * and replaces the activity's three lists with mutable copies. It then redraws the board on the
 * main thread. On failure, an error message that signals an expired token forces a logout; any
 * other error is logged and shown as a toast.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches all initial data, stores it in the activity's lists and redraws the menu board on the main thread
class FetchAllDataLoad(
    private val dataFetcher: suspend (Context, String?) -> Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>>,
    private val activity: Menu_management_activity,
    private val selectedCategoryId: Int
) {
    suspend fun run() {
        try {
            val jwtToken = activity.getJwtToken()
            // The activity serves as the Context, and the token may be null.
            val (items, categories, menuBoards) = dataFetcher(activity, jwtToken)
            activity.menuItemList = items.toMutableList()
            activity.menuCategoryList = categories.toMutableList()
            activity.menuBoardInfoList = menuBoards.toMutableList()
            Log.d("FetchAllData", "Loaded ${items.size} menus, ${categories.size} categories, ${menuBoards.size} boards")


            // Android views may only be changed on the main thread, and run may be called from
            // another dispatcher.
            withContext(Dispatchers.Main) {
                activity.populateMenuBoard()
                // A value of -1 means no category is selected, so only the board is redrawn.
                if (selectedCategoryId!=-1){
                    activity.showMenuItemsForCategory(selectedCategoryId)
                }
            }

        } catch (e: Exception) {
            if (activity.utilitysDistress.isTokenExpiredError(e.message)){
                activity.utilitysDistress.handleForceLogout(activity)
            }
            else {
                Log.e("FetchAllData", "Error: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, "데이터 로드 실패: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
