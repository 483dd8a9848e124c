/*
 * Maps a single item to a value for callers that need a Kotlin Function1, such as formatting a
 * menu item's id, a category's scroll position or a cart item description. The instance keeps no
 * state besides the mode, so one instance per mode can be reused.
 */
package com.velvinia.tabletorder;

import com.velvinia.tabletorder.Model.CartItem;
import com.velvinia.tabletorder.Model.MenuItem;
import com.velvinia.tabletorder.Model.MenuItem_category;

import kotlin.jvm.functions.Function1;

public final class MenuItemSelectorFunction implements Function1 {

    public final int mode;

    public MenuItemSelectorFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                return Menu_management_activity.formatMenuItemIdLabel((MenuItem) p1);
            }
            case 1: {
                return Menu_management_activity.formatMenuItemId((MenuItem) p1);
            }
            case 2: {
                return OrderView_tablet.formatScrollPosition((MenuItem_category) p1);
            }
            default: {
                return PosMode_edit_free.describeCartItem((CartItem) p1);
            }
        }
    }
}
