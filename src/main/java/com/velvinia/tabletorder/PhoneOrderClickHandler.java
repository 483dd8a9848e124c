/*
 * Binds a PhoneOrderView to a click listener. Each click, with its view, goes to the order
 * history, language or staff call handler chosen by caseIndex.
 */
package com.velvinia.tabletorder;

import android.view.View;

// Forwards clicks to the PhoneOrderView handler selected by caseIndex.
public final class PhoneOrderClickHandler implements View.OnClickListener {

    public final int caseIndex;
    public final PhoneOrderView phoneOrderView;

    public PhoneOrderClickHandler(PhoneOrderView phoneOrderView, int i) {
        this.caseIndex = i;
        this.phoneOrderView = phoneOrderView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                PhoneOrderView.onOrderHistoryClick(this.phoneOrderView, view);
                return;
            case 1:
                PhoneOrderView.onLanguageToggleClick(this.phoneOrderView, view);
                return;
            // Index 2 and any other unmatched value run the staff call handler.
            default:
                PhoneOrderView.onStaffCallClick(this.phoneOrderView, view);
                return;
        }
    }
}
