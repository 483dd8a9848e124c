/*
 * Adapts four EasyOrderView_tablet callbacks to Kotlin's one-argument Function1 interface. The
 * incoming argument is cast to String or MenuItemBase depending on caseIndex.
 */
package com.velvinia.tabletorder;

import com.velvinia.tabletorder.Model.MenuItemBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Passes the argument to the EasyOrderView_tablet handler selected by caseIndex.
public final class EasyOrderFunction implements Function1 {

    public final int caseIndex;
    public final EasyOrderView_tablet easyOrderView;

    public EasyOrderFunction(EasyOrderView_tablet easyOrderView_tablet, int i) {
        this.caseIndex = i;
        this.easyOrderView = easyOrderView_tablet;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                TabletOnCreateLoader.Companion.showNewTabletInfoDialog(this.easyOrderView, (String) obj);
                return Unit.INSTANCE;
            case 1:
                TabletOnCreateLoader.Companion.updateTableNumber(this.easyOrderView, (String) obj);
                return Unit.INSTANCE;
            case 2:
                // This is the only case that expects a MenuItemBase argument; a String here throws
                // ClassCastException.
                AddExistingMenuTask.Companion.onMenuBoardSelected(this.easyOrderView, (MenuItemBase) obj);
                return Unit.INSTANCE;
            // Indexes 3 and up, and negative ones, fall here and need a String argument.
            default:
                return EasyOrderView_tablet.handleOptionChoice(this.easyOrderView, (String) obj);
        }
    }
}
