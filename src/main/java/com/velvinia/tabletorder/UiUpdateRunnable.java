/*
 * Queues one of eight UI updates as a Runnable, each casting the two captured objects to the types
 * its handler needs. Most cases treat argument as the screen and host as the value to apply, but
 * case 6 uses a list and a sub-menu view. A second constructor covers only the view-state case and
 * fixes the index at 3.
 */
package com.velvinia.tabletorder;

import android.widget.TextView;

import com.velvinia.tabletorder.Model.AdItem;
import com.velvinia.tabletorder.viewModel.SubGroupMenuView;

import java.util.ArrayList;

// Runs the UI update selected by caseIndex with the two captured values.
public final class UiUpdateRunnable implements Runnable {

    public final int caseIndex;
    public final Object argument;
    public final Object host;

    /**
     * Fields follow the argument order: obj becomes argument and obj2 becomes host. For indexes 0
     * to 2 the host must be a String.
     */
    public UiUpdateRunnable(int i, Object obj, Object obj2) {
        this.caseIndex = i;
        this.argument = obj;
        this.host = obj2;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                TabletOnCreateLoader.Companion.displayTableNumber((EasyOrderView_tablet) this.argument, (String) this.host);
                return;
            case 1:
                OrderViewOnCreateKt.setTableNumberText((OrderView_tablet) this.argument, (String) this.host);
                return;
            case 2:
                PhoneOrderView.showTableNumber((PhoneOrderView) this.argument, (String) this.host);
                return;
            case 3:
                // This handler takes host before argument, the reverse of the order used in the
                // other cases.
                EasyOrderView_tablet.applyViewState((EasyOrderView_tablet.EasyViewState) this.host, (EasyOrderView_tablet) this.argument);
                return;
            case 4:
                EasyOrderView_tablet.showLocalBannerAd((EasyOrderView_tablet) this.argument, (AdItem) this.host);
                return;
            case 5:
                OrderView_tablet.applyLocalAd((OrderView_tablet) this.argument, (AdItem) this.host);
                return;
            case 6:
                OrderView_tablet.recordSubMenuHeight((ArrayList) this.argument, (SubGroupMenuView) this.host);
                return;
            // Index 7 and any other unlisted value need a PosMode_edit_free and a TextView.
            default:
                PosMode_edit_free.updateLabel((PosMode_edit_free) this.argument, (TextView) this.host);
                return;
        }
    }

    /**
     * Stores the state in host and the screen in argument, which matches what case 3 casts.
     */
    public UiUpdateRunnable(EasyOrderView_tablet.EasyViewState easyViewState, EasyOrderView_tablet easyOrderView_tablet) {
        this.caseIndex = 3;
        this.host = easyViewState;
        this.argument = easyOrderView_tablet;
    }
}
