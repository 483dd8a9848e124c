/*
 * Wraps one of several EasyOrderView_tablet or Menu_editor_activity actions as a Kotlin Function0,
 * selected by caseIndex. Cases 0 to 2 make a void call and return Unit, while case 3 and the
 * default pass back whatever their handler returns.
 */
package com.velvinia.tabletorder;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs the activity action selected by caseIndex.
public final class ActivitySupplier implements Function0 {

    public final AppCompatActivity activity;
    public final int caseIndex;

    public ActivitySupplier(AppCompatActivity appCompatActivity, int i) {
        this.caseIndex = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                TabletOnCreateLoader.Companion.showAddExistingMenuFromTableInfo((EasyOrderView_tablet) this.activity);
                return Unit.INSTANCE;
            case 1:
                ((EasyOrderView_tablet) this.activity).showAddExistingMenuModal(false);
                return Unit.INSTANCE;
            case 2:
                AddExistingMenuTask.Companion.launchTabletRegistration((EasyOrderView_tablet) this.activity);
                return Unit.INSTANCE;
            case 3:
                return EasyOrderView_tablet.callStaffConfirmed((EasyOrderView_tablet) this.activity);
            // Indexes 4 and above, and negative ones, all come here and need a
            // Menu_editor_activity.
            default:
                return Menu_editor_activity.runEditorAction((Menu_editor_activity) this.activity);
        }
    }
}
