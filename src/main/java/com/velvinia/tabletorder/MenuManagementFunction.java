/*
 * Joins a Menu_management_activity, a view and a menu record into a Function1 whose argument
 * completes a selection or a deletion. The two constructors decide how the fields are filled. The
 * first lets the caller pick index 0 or 1 with a TextView; the second always sets index 2 with a
 * Modal_dynamic and a MenuItem.
 */
package com.velvinia.tabletorder;

import android.widget.TextView;

import com.velvinia.tabletorder.Model.MenuItem;
import com.velvinia.tabletorder.Model.MenuItemBase;
import com.velvinia.tabletorder.Model.MenuItem_category;
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo;
import com.velvinia.tabletorder.components.Modal_dynamic;

import kotlin.jvm.functions.Function1;

// Passes the argument to the Menu_management_activity handler selected by caseIndex.
public final class MenuManagementFunction implements Function1 {

    public final MenuItemBase base;
    public final int caseIndex;
    public final Menu_management_activity menuManagement;
    public final Object view;

    /**
     * For index 0 the base must be a MenuItem_category, and for 1 a MenuItem_menuBoardInfo. Any
     * other index reaches the delete case, which needs a Modal_dynamic view and a MenuItem base.
     */
    public MenuManagementFunction(int i, TextView textView, Menu_management_activity menu_management_activity, MenuItemBase menuItemBase) {
        this.caseIndex = i;
        this.view = textView;
        this.base = menuItemBase;
        this.menuManagement = menu_management_activity;
    }

    /**
     * Sets index 2 directly, so this form always routes to onDeleteOptionChosen with a String
     * argument.
     */
    public MenuManagementFunction(Modal_dynamic modal_dynamic, Menu_management_activity menu_management_activity, MenuItem menuItem) {
        this.caseIndex = 2;
        this.view = modal_dynamic;
        this.menuManagement = menu_management_activity;
        this.base = menuItem;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return Menu_management_activity.applyCategorySelection((TextView) this.view, (MenuItem_category) this.base, this.menuManagement, (MenuItemBase) obj);
            case 1:
                return Menu_management_activity.applyMenuBoardSelection((TextView) this.view, (MenuItem_menuBoardInfo) this.base, this.menuManagement, (MenuItemBase) obj);
            // The second constructor always lands here because it fixes the index at 2.
            default:
                return Menu_management_activity.onDeleteOptionChosen((Modal_dynamic) this.view, this.menuManagement, (MenuItem) this.base, (String) obj);
        }
    }
}
