/*
 * Passes the clicked view to a static menuItemView handler: action 0 goes to onDeleteZoneClick and
 * every other value goes to onOrderZoneClick.
 */
package com.velvinia.tabletorder.viewModel;

import android.view.View;

public final class MenuItemSimpleClickListener implements View.OnClickListener {
    public final int action;

    public MenuItemSimpleClickListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                menuItemView.onDeleteZoneClick(view);
                return;
            default:
                menuItemView.onOrderZoneClick(view);
                return;
        }
    }
}
