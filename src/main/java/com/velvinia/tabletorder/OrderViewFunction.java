/*
 * Hands one callback argument to the OrderView_tablet step picked by caseIndex: verification
 * success or error text, a chosen menu board, or an option choice.
 */
package com.velvinia.tabletorder;

import com.velvinia.tabletorder.Model.MenuItemBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Passes the argument to the OrderView_tablet handler selected by caseIndex.
public final class OrderViewFunction implements Function1 {

    public final int caseIndex;
    public final OrderView_tablet orderView;

    public OrderViewFunction(OrderView_tablet orderView_tablet, int i) {
        this.caseIndex = i;
        this.orderView = orderView_tablet;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                OrderViewOnCreateKt.onVerificationSuccess(this.orderView, (String) obj);
                return Unit.INSTANCE;
            case 1:
                OrderViewOnCreateKt.onVerificationError(this.orderView, (String) obj);
                return Unit.INSTANCE;
            // This is the one case whose argument must be a MenuItemBase rather than a String.
            case 2:
                AddExistingMenuModalRegistration.onMenuBoardChosen(this.orderView, (MenuItemBase) obj);
                return Unit.INSTANCE;
            default:
                return OrderView_tablet.onOptionSelected(this.orderView, (String) obj);
        }
    }
}
