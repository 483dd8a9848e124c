/*
 * Holds no captured state beyond caseIndex. On invoke it returns the value of one of five static
 * callbacks on the editor or order screens.
 */
package com.velvinia.tabletorder;

import kotlin.jvm.functions.Function0;

// Returns the result of the no-argument callback selected by caseIndex.
public final class ReturnSupplier implements Function0 {

    public final int caseIndex;

    public ReturnSupplier(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return Menu_editor_activity.onSaveCompleted();
            case 1:
                return EasyOrderView_tablet.doNothing();
            case 2:
                return Menu_editor_activity.onConfirmAction();
            case 3:
                return Menu_editor_activity.onCancelAction();
            // Index 4 and any other value not matched above run OrderView_tablet.doNothing.
            default:
                return OrderView_tablet.doNothing();
        }
    }
}
