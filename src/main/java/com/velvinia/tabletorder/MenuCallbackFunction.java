/*
 * Adapts three menu-screen callbacks to Kotlin's one-argument function type, so a picker or
 * confirm dialog can report its result through invoke. The mode picks the handler, and invoke
 * returns whatever value that handler returns.
 */
package com.velvinia.tabletorder;

import android.view.KeyEvent;
import android.widget.TextView;

import com.velvinia.tabletorder.Model.MenuItemBase;
import com.velvinia.tabletorder.Model.MenuItem_category;

import kotlin.jvm.functions.Function1;

public final class MenuCallbackFunction implements Function1 {

    public final int mode;
    /**
     * Holds a TextView for modes 0 and 1 but the management activity otherwise. Both fit because
     * views and activities implement KeyEvent.Callback.
     */
    public final KeyEvent.Callback callback;
    public final Object target;

    public MenuCallbackFunction(int mode, KeyEvent.Callback callback,
            Object target) {
        this.mode = mode;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                return Menu_editor_activity.onMenuBoardPicked(
                    (TextView) callback,
                    (Menu_editor_activity) target,
                    (MenuItemBase) p1
                );
            }
            case 1: {
                return Menu_editor_activity.onCategoryPicked(
                    (TextView) callback,
                    (Menu_editor_activity) target,
                    (MenuItemBase) p1
                );
            }
            default: {
                return Menu_management_activity.onCategoryDeleteConfirm(
                    (Menu_management_activity) callback,
                    (MenuItem_category) target,
                    (String) p1
                );
            }
        }
    }
}
