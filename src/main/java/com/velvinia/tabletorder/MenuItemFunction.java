/*
 * Wraps three one-argument callbacks as a Kotlin Function1: a menu picked for a choice in the
 * editor, a move-or-delete choice in menu management, and a quantity change confirmed from a cart
 * item dialog. Each constructor fixes the mode and fills the four generic fields in its own order.
 * invoke casts the fields back before calling the handler. Modes 0 and 1 return the handler's
 * result, while mode 2 calls its handler and then returns Unit.INSTANCE.
 */
package com.velvinia.tabletorder;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvinia.tabletorder.Model.CartItem;
import com.velvinia.tabletorder.Model.MenuItem;
import com.velvinia.tabletorder.Model.MenuItemBase;
import com.velvinia.tabletorder.components.Modal_dynamic;
import com.velvinia.tabletorder.viewModel.menuItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MenuItemFunction implements Function1 {

    public final int mode;
    public final Object owner;
    public final TextView view;
    /**
     * Holds the price TextView in mode 2, a TextView in mode 0 and a Modal_dynamic in mode 1.
     */
    public final Object dialog;
    public final Object extra;

    /**
     * Sets mode 2 for the cart quantity update, and p1 must then be a Boolean.
     */
    public MenuItemFunction(CartItem cartItem, TextView tag, TextView tagPrice,
            menuItemView view) {
        this.mode = 2;
        this.owner = cartItem;
        this.view = tag;
        this.dialog = tagPrice;
        this.extra = view;
    }

    /**
     * Sets mode 0, and p1 must then be a MenuItemBase, the picked menu.
     */
    public MenuItemFunction(TextView nameField,
            Menu_editor_activity menuEditorActivity,
            TextView fromMenu,
            EditText priceField) {
        this.mode = 0;
        this.view = nameField;
        this.owner = menuEditorActivity;
        this.dialog = fromMenu;
        this.extra = priceField;
    }

    /**
     * Sets mode 1, and p1 must then be the String chosen in the move-or-delete dialog.
     */
    public MenuItemFunction(Button btnSubmit,
            Modal_dynamic modalDynamic,
            Menu_management_activity activity,
            MenuItem menuItem) {
        this.mode = 1;
        this.view = btnSubmit;
        this.dialog = modalDynamic;
        this.owner = activity;
        this.extra = menuItem;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                return Menu_editor_activity.onChoiceMenuPicked(
                    view,
                    (Menu_editor_activity) owner,
                    (TextView) dialog,
                    (EditText) extra,
                    (MenuItemBase) p1
                );
            }
            case 1: {
                return Menu_management_activity.onMoveOrDeleteSelected(
                    (Button) view,
                    (Modal_dynamic) dialog,
                    (Menu_management_activity) owner,
                    (MenuItem) extra,
                    (String) p1
                );
            }
            default: {
                menuItemView.updateQuantityFromDialog(
                    (CartItem) owner,
                    view,
                    (TextView) dialog,
                    (menuItemView) extra,
                    (Boolean) p1
                );
                return Unit.INSTANCE;
            }
        }
    }
}
