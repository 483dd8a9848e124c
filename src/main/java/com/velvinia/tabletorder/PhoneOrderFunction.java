/*
 * Turns a String callback value into either a table number update or a table name update on a
 * PhoneOrderView, picked by caseIndex. It always returns Unit.
 */
package com.velvinia.tabletorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Passes the argument to the PhoneOrderView handler selected by caseIndex.
public final class PhoneOrderFunction implements Function1 {

    public final int caseIndex;
    public final PhoneOrderView phoneOrderView;

    public PhoneOrderFunction(PhoneOrderView phoneOrderView, int i) {
        this.caseIndex = i;
        this.phoneOrderView = phoneOrderView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            // The argument must be a String in both cases; any other type throws
            // ClassCastException on invoke.
            case 0:
                PhoneOrderView.postTableNumberUpdate(this.phoneOrderView, (String) obj);
                return Unit.INSTANCE;
            default:
                PhoneOrderView.postTableNameUpdate(this.phoneOrderView, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
