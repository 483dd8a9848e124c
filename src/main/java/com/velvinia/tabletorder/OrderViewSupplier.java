/*
 * Exposes six OrderView_tablet actions as a Kotlin Function0 chosen by caseIndex. Cases 0 to 2
 * wrap void calls and return Unit. Cases 3 and 4 and the default return whatever their handler
 * produces.
 */
package com.velvinia.tabletorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs the OrderView_tablet action selected by caseIndex.
public final class OrderViewSupplier implements Function0 {

    public final int caseIndex;
    public final OrderView_tablet orderView;

    public OrderViewSupplier(OrderView_tablet orderView_tablet, int i) {
        this.caseIndex = i;
        this.orderView = orderView_tablet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                OrderViewOnCreateKt.openAddExistingMenuModal(this.orderView);
                return Unit.INSTANCE;
            case 1:
                OrderViewOnCreateKt.openAddExistingMenuModalOnError(this.orderView);
                return Unit.INSTANCE;
            case 2:
                AddExistingMenuModalRegistration.onRegistrationCompleted(this.orderView);
                return Unit.INSTANCE;
            case 3:
                // From this case on, each handler's result is returned unchanged.
                return OrderView_tablet.clearCartItems(this.orderView);
            case 4:
                return OrderView_tablet.onStaffCallFlowConfirmed(this.orderView);
            // Covers index 5 and every other value not listed above.
            default:
                return OrderView_tablet.onCartOrderConfirmed(this.orderView);
        }
    }
}
