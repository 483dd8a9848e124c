/*
 * Binds a Menu_management_activity and one menu board record into a Function1, so a later callback
 * argument can be combined with them. caseIndex picks between the new-category handler and the
 * delete-confirm handler.
 */
package com.velvinia.tabletorder;

import com.velvinia.tabletorder.Model.MenuItemBase;
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo;

import kotlin.jvm.functions.Function1;

// Passes the argument and the captured menu board info to the handler selected by caseIndex.
public final class MenuBoardInfoFunction implements Function1 {

    public final int caseIndex;
    public final MenuItem_menuBoardInfo info;
    public final Menu_management_activity menuManagement;

    public MenuBoardInfoFunction(Menu_management_activity menu_management_activity, MenuItem_menuBoardInfo menuItem_menuBoardInfo, int i) {
        this.caseIndex = i;
        this.menuManagement = menu_management_activity;
        this.info = menuItem_menuBoardInfo;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case 0 expects a MenuItemBase argument and any other index a String. In both cases the
        // handler's return value is passed straight back.
        switch (this.caseIndex) {
            case 0:
                return Menu_management_activity.onNewCategoryEntered(this.menuManagement, this.info, (MenuItemBase) obj);
            default:
                return Menu_management_activity.onMenuBoardDeleteConfirm(this.menuManagement, this.info, (String) obj);
        }
    }
}
