/*
 * Routes a dialog button press to one of five handlers using two generic captured values whose
 * types and order change with caseIndex. Each case casts first and second to its own types and
 * forwards them with the dialog and the pressed button index.
 */
package com.velvinia.tabletorder;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.velvinia.tabletorder.Model.FreeLayoutItem;
import com.velvinia.tabletorder.Model.OrderHistory;

import java.util.ArrayList;

// Forwards dialog button clicks with two captured values to the handler selected by caseIndex.
public final class PosModeDialogClickRouter implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final Object first;
    public final Object second;

    /**
     * The order differs by index. Index 0 wants SharedPreferences then a PhoneOrderView. Indexes 1
     * to 3 want a PosMode_edit_free first, with a String array, an OrderHistory or a
     * FreeLayoutItem second. Any other index wants an ArrayList first and a PosMode_edit_free
     * second.
     */
    public PosModeDialogClickRouter(int i, Object obj, Object obj2) {
        this.caseIndex = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.caseIndex) {
            case 0:
                PhoneOrderView.onModeSelected((SharedPreferences) this.first, (PhoneOrderView) this.second, dialogInterface, i);
                return;
            case 1:
                PosMode_edit_free.onItemTypeChosen((PosMode_edit_free) this.first, (String[]) this.second, dialogInterface, i);
                return;
            case 2:
                PosMode_edit_free.onCancelPaymentConfirmed((PosMode_edit_free) this.first, (OrderHistory) this.second, dialogInterface, i);
                return;
            case 3:
                PosMode_edit_free.onDeleteItemConfirmed((PosMode_edit_free) this.first, (FreeLayoutItem) this.second, dialogInterface, i);
                return;
            // Unlike cases 1 to 3, the default puts the list first and the screen second.
            default:
                PosMode_edit_free.onPaymentCompleteConfirmed((ArrayList) this.first, (PosMode_edit_free) this.second, dialogInterface, i);
                return;
        }
    }
}
