/*
 * Serves two unrelated clicks through one set of loosely typed fields. One adds a choice to an
 * option section in the menu editor, and the other lowers a cart item's quantity in a menu item
 * view. The constructor that is used fixes the mode and decides what each field holds. onClick
 * then casts the fields back to those types before calling the handler.
 */
package com.velvinia.tabletorder;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.tabletorder.Model.CartItem;
import com.velvinia.tabletorder.viewModel.menuItemView;

public final class MenuEditorClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Holds the cart item in mode 1 and the editor activity in mode 0.
     */
    public final Object target;
    public final View labelView;
    public final Object option;
    /**
     * Declared as View, so whatever is stored here must be a View subtype, including the
     * menuItemView in mode 1.
     */
    public final View field;
    public final Object extra;
    public final LinearLayout container;

    /**
     * Sets mode 1. The quantity and options-total text views, the item view, the context and the
     * parent layout are stored in order for the decrease-quantity handler.
     */
    public MenuEditorClickListener(CartItem cartItem, TextView tvQuantity,
            TextView tvOptionsTotal, menuItemView itemView,
            Context context, LinearLayout parentLayout) {
        this.mode = 1;
        this.target = cartItem;
        this.labelView = tvQuantity;
        this.option = tvOptionsTotal;
        this.field = itemView;
        this.extra = context;
        this.container = parentLayout;
    }

    /**
     * Builds mode 0, the choice add click. section goes into `labelView`, priceField into
     * `field` and textField into `extra`.
     */
    public MenuEditorClickListener(Menu_editor_activity activity, LinearLayout choices,
            LinearLayout section, Menu_editor_activity.OptionData option,
            EditText priceField, EditText textField) {
        this.mode = 0;
        this.target = activity;
        this.container = choices;
        this.labelView = section;
        this.option = option;
        this.field = priceField;
        this.extra = textField;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Menu_editor_activity.onChoiceAddClick((Menu_editor_activity) target,
                    (LinearLayout) container, (LinearLayout) labelView,
                    (Menu_editor_activity.OptionData) option,
                    (EditText) field, (EditText) extra, v);
                break;
            }
            default: {
                menuItemView.decreaseQuantity(
                    (CartItem) target,
                    (TextView) labelView,
                    (TextView) option,
                    (menuItemView) field,
                    (Context) extra,
                    container,
                    v
                );
                break;
            }
        }
    }
}
