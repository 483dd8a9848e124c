/*
 * Packages a menu item and the menu management screen as a Kotlin callback. The callback's
 * argument goes to the move, delete-all or exclude handler picked by kind. Kind 0 expects a
 * MenuItemBase argument and the others expect a String. Each handler's return value is handed back
 * from invoke.
 */
package com.velvinia.tabletorder;

import com.velvinia.tabletorder.Model.MenuItem;
import com.velvinia.tabletorder.Model.MenuItemBase;

import kotlin.jvm.functions.Function1;

public final class MenuItemActionHandler implements Function1 {
    public final MenuItem item;
    public final int kind;
    public final Menu_management_activity activity;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return Menu_management_activity.onMoveTargetCategoryPicked(this.activity, this.item, (MenuItemBase) p0);
            case 1:
                return Menu_management_activity.onDeleteAllConfirm(this.activity, this.item, (String) p0);
            // Kind 2 and every kind other than 0 or 1 reach this branch.
            default:
                return Menu_management_activity.onExcludeFromCategoryConfirm(this.activity, this.item, (String) p0);
        }
    }

    public MenuItemActionHandler(Menu_management_activity menu_management_activity, MenuItem menuItem, int i) {
        this.kind = i;
        this.activity = menu_management_activity;
        this.item = menuItem;
    }

    /**
     * The two-argument form always uses kind 2, the default onExcludeFromCategoryConfirm branch.
     */
    public MenuItemActionHandler(MenuItem menuItem, Menu_management_activity menu_management_activity) {
        this.kind = 2;
        this.item = menuItem;
        this.activity = menu_management_activity;
    }
}
