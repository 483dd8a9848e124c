/*
 * Connects the buttons of the order mode selection screen to their static handlers: settings,
 * normal mode, easy mode, logout and account deletion. The activity is fixed per instance, and the
 * mode picks the action.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class OrderModeSelectClickListener implements View.OnClickListener {

    public final int mode;

    public final OrderModeSelectActivity activity;

    public OrderModeSelectClickListener(OrderModeSelectActivity activity, int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Values 0 to 3 are exact matches. Every other value, not only 4, goes to
        // onDeleteAccountClicked.
        switch (mode) {
            case 0: {
                OrderModeSelectActivity.onSettingsClicked(activity, v);
                break;
            }
            case 1: {
                OrderModeSelectActivity.onNormalModeClicked(activity, v);
                break;
            }
            case 2: {
                OrderModeSelectActivity.onEasyModeClicked(activity, v);
                break;
            }
            case 3: {
                OrderModeSelectActivity.onLogoutClicked(activity, v);
                break;
            }
            default: {
                OrderModeSelectActivity.onDeleteAccountClicked(activity, v);
                break;
            }
        }
    }
}
