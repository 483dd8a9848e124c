package com.velvinia.tabletorder;

import com.velvinia.tabletorder.Model.MenuItemBase;

import kotlin.jvm.functions.Function1;

// Passes the argument to the EasyOrderView_tablet handler selected by caseIndex.
public final class EasyOrderFunction implements Function1 {

    public final int caseIndex;
    public final EasyOrderView_tablet easyOrderView;

    /**
     * Indexes 0, 1 and 3 or above take a String argument. Index 2 takes a MenuItemBase.
     */
    public EasyOrderFunction(EasyOrderView_tablet easyOrderView_tablet, int i) {
        this.caseIndex = i;
        this.easyOrderView = easyOrderView_tablet;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The chosen handler's result is returned unchanged.
        switch (this.caseIndex) {
            case 0:
                return EasyOrderView_tablet$onCreate$9$1.onTabletInformationEntered(this.easyOrderView, (String) obj);
            case 1:
                return EasyOrderView_tablet$onCreate$9$1.updateTableNumber(this.easyOrderView, (String) obj);
            case 2:
                return EasyOrderView_tablet$showAddExistingMenuModal$1$1.onMenuBoardSelected(this.easyOrderView, (MenuItemBase) obj);
            default:
                return EasyOrderView_tablet.handleOptionChoice(this.easyOrderView, (String) obj);
        }
    }
}
