/*
 * Sends clicks on the easy-order screen's buttons to a static handler on EasyOrderView_tablet,
 * chosen by the mode given at construction. The stored screen and the clicked view are passed as
 * arguments.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class EasyOrderViewClickListener implements View.OnClickListener {

    public final int mode;
    public final EasyOrderView_tablet view;

    public EasyOrderViewClickListener(EasyOrderView_tablet view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 to 4 select fixed handlers. Any other value opens the category screen, so an
        // unexpected mode still reaches a handler.
        switch (mode) {
            case 0: {
                EasyOrderView_tablet.showMultiButtonChoice(view, v);
                break;
            }
            case 1: {
                EasyOrderView_tablet.openCategoryScreenFromMain(view, v);
                break;
            }
            case 2: {
                EasyOrderView_tablet.onStaffCallClicked(view, v);
                break;
            }
            case 3: {
                EasyOrderView_tablet.onOrderHistoryClicked(view, v);
                break;
            }
            case 4: {
                EasyOrderView_tablet.returnToMainScreen(view, v);
                break;
            }
            default: {
                EasyOrderView_tablet.openCategoryScreen(view, v);
                break;
            }
        }
    }
}
