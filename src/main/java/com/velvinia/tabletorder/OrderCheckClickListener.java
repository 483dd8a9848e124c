/*
 * Switches between the new-order and completed-order tabs of the order check screen. Both handlers
 * receive the same two tab views and the activity, so either handler has both tabs at hand. The
 * mode alone decides which tab handler runs.
 */
package com.velvinia.tabletorder;

import android.view.View;
import android.widget.TextView;

public final class OrderCheckClickListener implements View.OnClickListener {

    public final int mode;
    public final TextView newTab;
    public final OrderCheck_activity checkActivity;
    public final TextView completeTab;

    public OrderCheckClickListener(TextView tabNew, OrderCheck_activity checkActivity,
            TextView tabComplete, int mode) {
        this.mode = mode;
        this.newTab = tabNew;
        this.checkActivity = checkActivity;
        this.completeTab = tabComplete;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                OrderCheck_activity.onNewTabClicked(newTab, checkActivity, completeTab, v);
                break;
            }
            default: {
                OrderCheck_activity.onCompleteTabClicked(newTab, checkActivity, completeTab, v);
                break;
            }
        }
    }
}
