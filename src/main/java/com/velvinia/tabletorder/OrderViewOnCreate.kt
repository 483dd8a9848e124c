/*
 * Extension functions on OrderView_tablet prepare the order screen when it is created. First, the
 * stored tablet record is either verified with the server or, when absent, the tablet info dialog
 * is shown. Next, the saved menu board is matched against the given boards, and its
 * comma-separated category ids become selectedCategoryList. Each of those categories' item ids
 * then becomes selectedMenuItemList, so categories must be resolved first. Finally,
 * launchMenuViewSetup runs on the main dispatcher.
 */
package com.velvinia.tabletorder

import android.widget.TextView
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun OrderView_tablet.onVerificationError(errorMessage: String) {
    System.out.println("verification err: $errorMessage")
    // A failed check opens the same "new" tablet dialog as a missing record, but its callback
    // opens the existing-menu modal.
    showTabletInfoDialog(jwtToken, "", "new", { openAddExistingMenuModalOnError(this) })
}

// 뷰 갱신
fun OrderView_tablet.setTableNumberText(text: String) {
    findViewById<TextView>(R.id.text_table_number).text = text
}

fun OrderView_tablet.onVerificationSuccess(message: String) {
    System.out.println("verification: $message")
    // The table number label is updated on the UI thread, since views may only change there.
    runOnUiThread {
        setTableNumberText(message)
    }
}

fun openAddExistingMenuModal(orderViewTablet: OrderView_tablet) {
    orderViewTablet.showAddExistingMenuModal(true)
}

fun openAddExistingMenuModalOnError(orderViewTablet: OrderView_tablet) {
    orderViewTablet.showAddExistingMenuModal(true)
}

    // onCreate
private suspend fun OrderView_tablet.verifyTabletRegistration() {
    val tabletId = dbHelper.getTabletInformation(1)?.id
    val tabletName = dbHelper.getTabletInformation(1)?.tabletName ?: ""
    android.util.Log.d("dbHelper.get", "${tabletId}\t${tabletName}")
    // Only record 1 is read; a missing record means the tablet is unregistered locally.
    if (dbHelper.getTabletInformation(1) == null) {
        showTabletInfoDialog(jwtToken, "", "new", { openAddExistingMenuModal(this) })
    } else {
        tabletInfo = dbHelper.getTabletInformation(1)!!
        android.util.Log.d("tabletInfo", "${tabletInfo!!.tabletName}\t${tabletInfo!!.id}")
        networkController.verificationTabletRegistration(
            context = this,
            jwtToken = jwtToken,
            id = tabletInfo!!.id,
            onSuccess = { message -> onVerificationSuccess(message) },
            onError = { message -> onVerificationError(message) }
        )
    }
}

private fun OrderView_tablet.selectMenuBoardCategories(
    menuBoardInfos: List<MenuItem_menuBoardInfo>,
    menuCategories: List<MenuItem_category>
) {
    val selectedMenuBoardId = dbHelper.getSelectedMenuBoard(this).first?.id
    // With no saved selection or no matching board, this is null and selectedCategoryList keeps
    // its previous value.
    selectedMenuBoard = menuBoardInfos.firstOrNull { it.id == selectedMenuBoardId }
    selectedMenuBoard?.let {
        // For "3,x,7", ids 3 and 7 map to categories in that order; "x" parses to null and is
        // dropped, as are unknown ids.
        it.includedCategoryList?.split(",")?.let { list ->
            selectedCategoryList = list.mapNotNull { id ->
                menuCategories.firstOrNull { category -> category.id == id.toIntOrNull() }
            }
        }
    }
}

private fun OrderView_tablet.collectSelectedMenuItems(
    menuItems: List<MenuItem>
) {
    val menuItemList = mutableListOf<MenuItem>()
    // Items are appended category by category, so an id listed under two categories appears twice.
    selectedCategoryList.forEach { category ->
        menuItemList.addAll(category.includedMenuList.split(",").mapNotNull { id ->
            menuItems.firstOrNull { it.id == id.toIntOrNull() }
        })
    }
    selectedMenuItemList = menuItemList
}

// 메뉴 갱신
suspend fun OrderView_tablet.loadOnCreateData(menuBoardInfos: List<MenuItem_menuBoardInfo>, menuCategories: List<MenuItem_category>, menuItems: List<MenuItem>) {
    // Order matters: collectSelectedMenuItems reads the category list that selectMenuBoardCategories sets.
    verifyTabletRegistration()
    selectMenuBoardCategories(menuBoardInfos, menuCategories)
    collectSelectedMenuItems(menuItems)
    // The menu views are built on the main thread.
    withContext(Dispatchers.Main) {
        launchMenuViewSetup(this@loadOnCreateData)
    }

}
