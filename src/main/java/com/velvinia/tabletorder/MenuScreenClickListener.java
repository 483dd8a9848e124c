/*
 * Maps a click on the menu management screen to one of its static handlers by kind, covering staff
 * calls, menu boards and menu items. The listener keeps only the activity and the kind, so each
 * distinct action needs an instance with its own kind.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class MenuScreenClickListener implements View.OnClickListener {
    public final Menu_management_activity activity;
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Menu_management_activity.onAddNewStaffCallClick(this.activity, view);
                return;
            case 1:
                Menu_management_activity.onStaffCallExistMenuClick(this.activity, view);
                return;
            case 2:
                Menu_management_activity.onAddMenuBoardClick(this.activity, view);
                return;
            case 3:
                Menu_management_activity.onExistMenuAddClick(this.activity, view);
                return;
            // Kind 4 and any value outside 0 to 3 add a new menu item.
            default:
                Menu_management_activity.onAddNewMenuItemClick(this.activity, view);
                return;
        }
    }

    public MenuScreenClickListener(Menu_management_activity menu_management_activity, int i) {
        this.kind = i;
        this.activity = menu_management_activity;
    }
}
