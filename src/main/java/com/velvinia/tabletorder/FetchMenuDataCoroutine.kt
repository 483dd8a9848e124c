/*
 * Loads menu items, categories and menu boards through the injected dataFetcher, stores mutable
 * copies on the activity, and logs every entry. It then builds the category view for categoryId on
 * Main. Any exception goes to handleError, which either starts the activity's forced logout or
 * shows an error toast.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.util.Log
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchMenuDataCoroutine(
    private val dataFetcher: suspend (Context, String) -> Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>>,
    private val activity: Menu_management_activity,
    private val categoryId: Int
) {
    suspend operator fun invoke() {
        try {
            // The fetcher receives the activity as its Context and the activity's jwtToken, and
            // the Triple is unpacked in order as items, categories and boards.
            val (menuItems, menuCategory, menuBoardInfo) = dataFetcher(activity, activity.jwtToken)
            // toMutableList makes new lists, so the activity can edit its lists without touching
            // the fetcher's results.
            activity.menuItemList = menuItems.toMutableList()
            activity.menuCategoryList = menuCategory.toMutableList()
            activity.menuBoardInfoList = menuBoardInfo.toMutableList()

            menuItems.forEach { item ->
                Log.d("MenuItem", "Id: ${item.id}, CategoryId: ${item.categoryId}, MenuName: ${item.menuName}, MenuNameEnglish: ${item.menuNameEnglish}, Price: ${item.price}, MenuDescription: ${item.menuDescription}, Image: ${item.image}, Options: ${item.options}, Status: ${item.status}")
            }
            menuCategory.forEach { category ->
                Log.d("MenuCategory", "Id: ${category.id}, PackageName: ${category.packageName}, CategoryNameEnglish: ${category.categoryNameEnglish}, IncludedMenuList: ${category.includedMenuList}")
            }
            menuBoardInfo.forEach { boardInfo ->
                Log.d("MenuBoardInfo", "Id: ${boardInfo.id}, MenuBoardName: ${boardInfo.menuBoardName}, MenuBoardNameEnglish: ${boardInfo.menuBoardNameEnglish}, IncludedCategoryList: ${boardInfo.includedCategoryList}")
            }

            // These assignments run on the caller's dispatcher; only the category view, which
            // touches the UI, is built on Main.
            withContext(Dispatchers.Main) {
                FetchMenuDataShowCategory(activity, categoryId).run()
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private suspend fun handleError(e: Exception) {
        // A token-expiry error skips both the log and the toast.
        if (activity.utilitysDistress.isTokenExpiredError(e.message)) {
            activity.utilitysDistress.handleForceLogout(activity)
        } else {
            Log.e("Error fetching data:", e.toString())
            withContext(Dispatchers.Main) {
                FetchMenuDataErrorToast(activity, e).run()
            }
        }
    }
}
