/*
 * Binds one cart item, the dialog showing it and the owning PosMode_edit_free screen to a button.
 * On click it hands all three, plus the clicked view, to the handler picked by caseIndex. The same
 * dialog reference is passed to every handler along with the item.
 */
package com.velvinia.tabletorder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velvinia.tabletorder.Model.CartItem;

// Forwards clicks on a cart item dialog to the handler selected by caseIndex.
public final class CartItemClickHandler implements View.OnClickListener {

    public final int caseIndex;
    public final CartItem item;
    public final AlertDialog dialog;
    public final PosMode_edit_free posMode;

    /**
     * The index is the last argument, so listeners for several buttons can share the same item and
     * dialog and differ only in this number.
     */
    public CartItemClickHandler(PosMode_edit_free posMode_edit_free, CartItem cartItem, AlertDialog alertDialog, int i) {
        this.caseIndex = i;
        this.posMode = posMode_edit_free;
        this.item = cartItem;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // No case casts its fields, since they are already typed; only the index decides which
        // handler runs.
        switch (this.caseIndex) {
            case 0:
                PosMode_edit_free.onReceiptClick(this.posMode, this.item, this.dialog, view);
                return;
            case 1:
                PosMode_edit_free.onCookingClick(this.posMode, this.item, this.dialog, view);
                return;
            case 2:
                PosMode_edit_free.onServedClick(this.posMode, this.item, this.dialog, view);
                return;
            case 3:
                PosMode_edit_free.onCancelItemClick(this.posMode, this.item, this.dialog, view);
                return;
            // Index 4 and any other value run onCloseClick.
            default:
                PosMode_edit_free.onCloseClick(this.posMode, this.item, this.dialog, view);
                return;
        }
    }
}
