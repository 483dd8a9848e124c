/*
 * Defers one of three activity tasks behind a Runnable, chosen by caseIndex when run() executes.
 * The stored activity is cast to the matching screen type only at that moment.
 */
package com.velvinia.tabletorder;

import androidx.appcompat.app.AppCompatActivity;

// Runs the activity task selected by caseIndex.
public final class ActivityRunner implements Runnable {

    public final AppCompatActivity activity;
    public final int caseIndex;

    public ActivityRunner(AppCompatActivity appCompatActivity, int i) {
        this.caseIndex = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                PhoneOrderView.refreshCategoryTabs((PhoneOrderView) this.activity);
                return;
            case 1:
                PhoneOrderView.showTabletName((PhoneOrderView) this.activity);
                return;
            // Any index other than 0 or 1 runs the render task, so the activity must then be a
            // PosMode_edit_free.
            default:
                LoadLayoutFromServerTask.Companion.renderAllItemsTask((PosMode_edit_free) this.activity);
                return;
        }
    }
}
