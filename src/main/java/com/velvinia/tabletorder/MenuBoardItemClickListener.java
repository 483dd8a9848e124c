/*
 * Forwards a click on a menu board item to one of two static Menu_management_activity handlers,
 * handing over the activity and MenuItem_menuBoardInfo fixed at construction plus the clicked
 * view. Because the fields are final, one listener stays bound to a single item for its whole
 * life.
 */
package com.velvinia.tabletorder;

import android.view.View;

import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo;

/**
 * Click listener for the buttons of a menu board item in Menu_management_activity.
 * The action value picks which Menu_management_activity handler runs.
 */
public final class MenuBoardItemClickListener implements View.OnClickListener {

    public final int action;
    public final Menu_management_activity menuManagementActivity;
    public final MenuItem_menuBoardInfo menuBoardInfo;

    public MenuBoardItemClickListener(Menu_management_activity menuManagementActivity, MenuItem_menuBoardInfo menuBoardInfo, int action) {
        this.action = action;
        this.menuManagementActivity = menuManagementActivity;
        this.menuBoardInfo = menuBoardInfo;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 runs the delete handler; every other value falls to default and runs the
        // add-category handler.
        switch (action) {
            case 0:
                Menu_management_activity.onMenuBoardDeleteClick(menuManagementActivity, menuBoardInfo, v);
                return;
            default:
                Menu_management_activity.onMenuBoardAddCategoryClick(menuManagementActivity, menuBoardInfo, v);
                return;
        }
    }
}
