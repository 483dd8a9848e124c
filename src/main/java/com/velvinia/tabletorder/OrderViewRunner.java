/*
 * Turns three OrderView_tablet tasks into Runnables selected by caseIndex, so a scroll reset, a
 * standby timeout or banner setup can run as deferred work.
 */
package com.velvinia.tabletorder;

// Runs the OrderView_tablet task selected by caseIndex.
public final class OrderViewRunner implements Runnable {

    public final int caseIndex;
    public final OrderView_tablet orderView;

    public OrderViewRunner(OrderView_tablet orderView_tablet, int i) {
        this.caseIndex = i;
        this.orderView = orderView_tablet;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                OrderViewScrollKt.clearScrollingFlag(this.orderView);
                return;
            case 1:
                OrderView_tablet.onStandbyTimeout(this.orderView);
                return;
            // Indexes other than 0 and 1 apply the banner.
            default:
                OrderView_tablet.applyAdMobBanner(this.orderView);
                return;
        }
    }
}
