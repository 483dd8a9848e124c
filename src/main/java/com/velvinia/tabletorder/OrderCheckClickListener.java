package com.velvinia.tabletorder;

import android.view.View;
import android.widget.TextView;

public final class OrderCheckClickListener implements View.OnClickListener {

    public final int mode;
    public final TextView firstView;
    public final OrderCheck_activity checkActivity;
    public final TextView secondView;

    public OrderCheckClickListener(TextView tabNew, OrderCheck_activity checkActivity,
            TextView tabComplete, int mode) {
        this.mode = mode;
        this.firstView = tabNew;
        this.checkActivity = checkActivity;
        this.secondView = tabComplete;
    }

    @Override
    public final void onClick(View v) {
        // Both handlers receive the same two tab views in the same order, new tab first and then
        // complete tab. Any mode other than 0 selects the complete-tab handler.
        switch (mode) {
            case 0: {
                OrderCheck_activity.onNewTabClicked(firstView, checkActivity, secondView, v);
                break;
            }
            default: {
                OrderCheck_activity.onCompleteTabClicked(firstView, checkActivity, secondView, v);
                break;
            }
        }
    }
}
