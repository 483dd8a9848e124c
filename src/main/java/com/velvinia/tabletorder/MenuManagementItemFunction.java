/*
 * Receives a menu board result from a picker as a Kotlin Function1 and hands it, with the
 * management activity, to a handler. Mode 0 goes to the new-board handler and any other mode to
 * the existing-menu handler. invoke returns the handler's result.
 */
package com.velvinia.tabletorder;

import com.velvinia.tabletorder.Model.MenuItemBase;

import kotlin.jvm.functions.Function1;

public final class MenuManagementItemFunction implements Function1 {

    public final int mode;
    public final Menu_management_activity activity;

    public MenuManagementItemFunction(Menu_management_activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                return Menu_management_activity.onNewMenuBoardEntered(activity, (MenuItemBase) p1);
            }
            default: {
                return Menu_management_activity.onExistMenuSelected(activity, (MenuItemBase) p1);
            }
        }
    }
}
