/*
 * Forwards a click either to the easy-order screen's order-without-option handler or to the menu
 * editor's choice-delete handler. It passes along the four stored values and the clicked view. The
 * stored objects are kept in loosely typed fields and cast to the types the chosen handler needs
 * only when the click arrives.
 */
package com.velvinia.tabletorder;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.velvinia.tabletorder.Model.MenuItem;

/**
 * Click listener shared by EasyOrderView_tablet and Menu_editor_activity,
 * selected by `mode`.
 */
public final class EasyOrderItemClickListener implements View.OnClickListener {

    public final int mode;     // 0 = EasyOrderView_tablet, otherwise Menu_editor_activity
    public final Object first;
    /**
     * Typed as KeyEvent.Callback because both activities and views such as LinearLayout implement
     * that interface, so one field can hold either.
     */
    public final KeyEvent.Callback callback;
    public final Object second;
    public final int index;

    public EasyOrderItemClickListener(Object dialog, KeyEvent.Callback screen,
            Object menuItem, int index, int mode) {
        this.mode = mode;
        this.first = dialog;
        this.callback = screen;
        this.second = menuItem;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                EasyOrderView_tablet.onOrderWithoutOptionClicked(
                    (AlertDialog) first,
                    (EasyOrderView_tablet) callback,
                    (MenuItem) second,
                    index,
                    view);
                break;
            }
            // Here first must hold a Menu_editor_activity, and callback and second must hold
            // LinearLayouts. Any other type fails with ClassCastException when the click arrives.
            default: {
                Menu_editor_activity.onChoiceDeleteClick(
                    (Menu_editor_activity) first,
                    (LinearLayout) callback,
                    (LinearLayout) second,
                    index,
                    view);
                break;
            }
        }
    }
}
