/*
 * Dispatches clicks on the regular order screen's buttons to static handlers on OrderView_tablet,
 * passing the stored screen and the clicked view. The buttons are options, staff call, cart
 * clearing, history and order completion.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class OrderViewClickListener implements View.OnClickListener {

    public final int mode;

    public final OrderView_tablet view;

    public OrderViewClickListener(OrderView_tablet view, int mode) {
        this.mode = mode;

        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Any value outside 0 to 3 reaches onOrderCompleteClicked, not just 4.
        switch (mode) {
            case 0: {
                OrderView_tablet.onOptionsClicked(view, v);
                break;
            }
            case 1: {
                OrderView_tablet.onStaffCallClicked(view, v);
                break;
            }
            case 2: {
                OrderView_tablet.onClearCartClicked(view, v);
                break;
            }
            case 3: {
                OrderView_tablet.onOrderHistoryClicked(view, v);
                break;
            }
            default: {
                OrderView_tablet.onOrderCompleteClicked(view, v);
                break;
            }
        }
    }
}
