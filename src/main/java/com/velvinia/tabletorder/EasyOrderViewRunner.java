/*
 * Packages four EasyOrderView_tablet tasks, covering ad loading, standby ads and rendering of
 * category and menu items, as Runnables so they can be queued and run later. The task is chosen by
 * caseIndex when run() executes.
 */
package com.velvinia.tabletorder;

// Runs the EasyOrderView_tablet task selected by caseIndex.
public final class EasyOrderViewRunner implements Runnable {

    public final EasyOrderView_tablet easyOrderView;
    public final int caseIndex;

    public EasyOrderViewRunner(EasyOrderView_tablet easyOrderView_tablet, int i) {
        this.caseIndex = i;
        this.easyOrderView = easyOrderView_tablet;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                EasyOrderView_tablet.loadAdMobBannerView(this.easyOrderView);
                return;
            case 1:
                EasyOrderView_tablet.renderCategoryItems(this.easyOrderView);
                return;
            case 2:
                EasyOrderView_tablet.openStandbyAd(this.easyOrderView);
                return;
            // Any index outside 0 to 2, including negatives, renders menu items.
            default:
                EasyOrderView_tablet.renderMenuItems(this.easyOrderView);
                return;
        }
    }
}
