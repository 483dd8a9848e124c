/*
 * Routes clicks to one of two static menuItemView methods, with argument types set by action: for
 * 0, group and payload must both be ConstraintLayouts; otherwise group must be a menuItemView and
 * payload a Context.
 */
package com.velvinia.tabletorder.viewModel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int action;
    public final ViewGroup group;
    public final Object payload;

    public MenuItemClickListener(ViewGroup group, int action, Object payload) {
        this.action = action;
        this.group = group;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The casts run at click time, so a wrong type fails with ClassCastException on
                // click, not when the listener is built.
                menuItemView.hideModalLayouts((ConstraintLayout) group, (ConstraintLayout) payload, view);
                return;
            default:
                menuItemView.openOptionModal((menuItemView) group, (Context) payload, view);
                return;
        }
    }
}
