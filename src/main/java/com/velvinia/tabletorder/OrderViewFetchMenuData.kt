/*
 * Fetches menu items, categories and menu board infos through the supplied fetcher with the
 * activity's jwtToken, stores copies in the activity's lists, writes them into the local database,
 * then passes them to onFetchComplete. Any exception from the fetch or the database work skips the
 * callback. An expired-token message forces a logout; any other error empties the lists and shows
 * a toast on the main thread.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.controller.DatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 메뉴 데이터를 조회해 화면 목록과 로컬 데이터베이스에 저장합니다.
 * 실패 시 토큰 만료면 강제 로그아웃, 그 외에는 목록을 비우고 오류를 표시합니다.
 */
internal suspend fun OrderView_tablet.fetchMenuDataBody(
    dataFetcher: (suspend (Context, String) -> Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>>),
    onFetchComplete: (List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>) -> Unit
) {
    try {
        val (menuItems, menuCategories, menuBoardInfos) = dataFetcher(this, jwtToken)

        // toMutableList makes new lists, so later edits to the activity's lists do not touch the
        // lists used below for the inserts and the callback.
        menuItemList = menuItems.toMutableList()
        menuCategoryList = menuCategories.toMutableList()
        menuBoardInfoList = menuBoardInfos.toMutableList()


        // 데이터베이스 초기화 및 데이터 삽입
        val dbHelper = DatabaseHelper(this)
        dbHelper.checkAndCreateTables()
        // A failure from here on reaches the catch after the activity lists were already replaced.
        // The lists are only emptied there when the token has not expired.
        dbHelper.clearMenuData() // 메뉴 관련 데이터 초기화
        // 삽입된 MenuItem 데이터를 확인
        menuItems.forEach { menuItem ->
            dbHelper.insertMenuItem(menuItem)
            Log.d("MenuItem", "Id: ${menuItem.id}, MenuName: ${menuItem.menuName}, MenuNameEnglish: ${menuItem.menuNameEnglish}, Price: ${menuItem.price}, MenuDescription: ${menuItem.menuDescription}, Image: ${menuItem.image}, Options: ${menuItem.options}, Status: ${menuItem.status}")
        }

        // 삽입된 MenuCategory 데이터를 확인
        menuCategories.forEach { menuCategory ->
            dbHelper.insertMenuCategory(menuCategory)
            Log.d("MenuCategory", "Id: ${menuCategory.id}, PackageName: ${menuCategory.packageName}, CategoryNameEnglish: ${menuCategory.categoryNameEnglish}, IncludedMenuList: ${menuCategory.includedMenuList}")
        }

        // 삽입된 MenuBoardInfo 데이터를 확인
        menuBoardInfos.forEach { menuBoardInfo ->
            dbHelper.insertMenuBoardInfo(menuBoardInfo)
            Log.d("MenuBoardInfo", "Id: ${menuBoardInfo.id}, MenuBoardName: ${menuBoardInfo.menuBoardName}, MenuBoardNameEnglish: ${menuBoardInfo.menuBoardNameEnglish}, IncludedCategoryList: ${menuBoardInfo.includedCategoryList}")
        }
        // Reached only when every insert has succeeded. It receives the fetched lists themselves,
        // not the activity's copies.
        onFetchComplete(menuItems, menuCategories, menuBoardInfos)
    } catch (e: Exception) {
        // e.message may be null and is passed on unchanged. The logout branch leaves the lists as
        // they are and shows no toast.
        if(utilitysDistress.isTokenExpiredError(e.message))
        {
            utilitysDistress.handleForceLogout(this@fetchMenuDataBody)
        }
        else
        {
            Log.e("Error fetching data", "fetching: $e")
            // The Toast has to be shown on the main thread, and the lists are reset in the same
            // block.
            withContext(Dispatchers.Main) {
                Toast.makeText(this@fetchMenuDataBody, "Error fetching data: ${e.message}", Toast.LENGTH_LONG).show()
                menuItemList = mutableListOf()
                menuCategoryList = mutableListOf()
                menuBoardInfoList = mutableListOf()
            }
        }
    }
}
