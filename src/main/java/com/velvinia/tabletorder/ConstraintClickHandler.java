/*
 * Carries two ConstraintLayout references into a click listener. On click it passes both, with the
 * view, to one of two modal-hiding handlers picked by caseIndex.
 */
package com.velvinia.tabletorder;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

// Forwards clicks with two captured layouts to the handler selected by caseIndex.
public final class ConstraintClickHandler implements View.OnClickListener {

    public final int caseIndex;
    public final androidx.constraintlayout.widget.ConstraintLayout primaryLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout secondaryLayout;

    /**
     * The first layout becomes primaryLayout and the second secondaryLayout, and both handlers
     * receive them in that order, so swapping the arguments swaps them downstream.
     */
    public ConstraintClickHandler(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, int i) {
        this.caseIndex = i;
        this.primaryLayout = constraintLayout;
        this.secondaryLayout = constraintLayout2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                EasyOrderView_tablet.hideConfirmModal(this.primaryLayout, this.secondaryLayout, view);
                return;
            // Any index besides 0 uses the OrderView_tablet handler.
            default:
                OrderView_tablet.onHideModalClicked(this.primaryLayout, this.secondaryLayout, view);
                return;
        }
    }
}
