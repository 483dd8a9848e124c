/*
 * Binds the waiting count screen's buttons to their handlers. caseIndex routes each click, with
 * the activity and view, to an adult or infant stepper, the submit action, or the keypad's delete
 * or clear key.
 */
package com.velvinia.tabletorder;

import android.view.View;

// Forwards clicks to the WaitingCountActivity handler selected by caseIndex.
public final class WaitingCountClickHandler implements View.OnClickListener {

    public final WaitingCountActivity activity;
    public final int caseIndex;

    /**
     * The index is the last argument and is kept for the listener's lifetime, so each listener's
     * behaviour is fixed when it is built.
     */
    public WaitingCountClickHandler(WaitingCountActivity waitingCountActivity, int i) {
        this.caseIndex = i;
        this.activity = waitingCountActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            // Indexes 0 to 3 are two minus/plus pairs, adults first and then infants.
            case 0:
                WaitingCountActivity.onAdultMinusClick(this.activity, view);
                return;
            case 1:
                WaitingCountActivity.onAdultPlusClick(this.activity, view);
                return;
            case 2:
                WaitingCountActivity.onInfantMinusClick(this.activity, view);
                return;
            case 3:
                WaitingCountActivity.onInfantPlusClick(this.activity, view);
                return;
            case 4:
                WaitingCountActivity.onSubmitClick(this.activity, view);
                return;
            case 5:
                WaitingCountActivity.onDeleteKeyClick(this.activity, view);
                return;
            // Index 6 and any other unlisted value, including negatives, run onClearKeyClick.
            default:
                WaitingCountActivity.onClearKeyClick(this.activity, view);
                return;
        }
    }
}
