/*
 * Runs the supplied fetcher with the view's JWT token and stores the resulting items, categories
 * and board info on the view. It then replaces the SQLite menu copy and calls the callback on the
 * main thread. If the failure message marks an expired token, it forces a logout; any other
 * failure shows a toast instead.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.controller.DatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchMenuDataTask(
    dataFetcher: suspend (Context, String) -> Triple<
            List<MenuItem>,
            List<MenuItem_category>,
            List<MenuItem_menuBoardInfo>
            >,
    view: EasyOrderView_tablet,
    onFetchComplete: (List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>) -> Unit
) {
    try {
        val (items, categories, boardInfos) = dataFetcher(view,  view.jwtToken)
        // The view gets new mutable copies, so its edits never reach the lists that are passed to
        // the callback.
        view.menuItemList = items.toMutableList()
        view.menuCategoryList = categories.toMutableList()
        view.menuBoardInfoList = boardInfos.toMutableList()

        // ✅ SQLite에 저장 (DatabaseHelper 사용)
        val dbHelper = DatabaseHelper(view)
        dbHelper.checkAndCreateTables()
        // Clearing first keeps rows from an earlier fetch from mixing with the new menu.
        dbHelper.clearMenuData() // 기존 데이터 삭제
        items.forEach { dbHelper.insertMenuItem(it) }
        categories.forEach { dbHelper.insertMenuCategory(it) }
        boardInfos.forEach { dbHelper.insertMenuBoardInfo(it) }

        // Only the callback is switched to the main thread, while the database writes above run on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            onFetchComplete(items, categories, boardInfos)
        }
    } catch (e: Exception) {
        // 토큰 만료 에러라면 강제 로그아웃
        if (view.utilitysDistress.isTokenExpiredError(e.message)) {
            view.utilitysDistress.handleForceLogout(view)
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(view, "메뉴 데이터를 가져오지 못했습니다.", Toast.LENGTH_LONG).show()
            }
        }
    }
}
