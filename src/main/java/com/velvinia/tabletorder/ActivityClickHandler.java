/*
 * Routes a click to one of seven static handlers, chosen by caseIndex; each handler gets the
 * activity, the captured payload and the clicked view. The activity and payload are stored as
 * general types and cast only when a click arrives. The constructor therefore accepts any
 * combination, and a mismatch shows up as a ClassCastException at click time.
 */
package com.velvinia.tabletorder;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velvinia.tabletorder.Model.MenuItem;
import com.velvinia.tabletorder.Model.MenuItem_category;
import com.velvinia.tabletorder.Model.TabletInformation;

// Forwards clicks to the activity handler selected by caseIndex, passing the captured payload.
public final class ActivityClickHandler implements View.OnClickListener {

    public final AppCompatActivity activity;
    public final int caseIndex;
    public final Object payload;

    /**
     * The index comes last in the argument list. The activity and payload must match what the
     * chosen case casts to, for example an EasyOrderView_tablet with a MenuItem for index 0.
     */
    public ActivityClickHandler(AppCompatActivity appCompatActivity, Object obj, int i) {
        this.caseIndex = i;
        this.activity = appCompatActivity;
        this.payload = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                EasyOrderView_tablet.openQtyDialog((EasyOrderView_tablet) this.activity, (MenuItem) this.payload, view);
                return;
            case 1:
                EasyOrderView_tablet.selectCategory((EasyOrderView_tablet) this.activity, (MenuItem_category) this.payload, view);
                return;
            case 2:
                Menu_management_activity.onEditMenuItemClick((Menu_management_activity) this.activity, (MenuItem) this.payload, view);
                return;
            case 3:
                PhoneOrderView.onCategoryTabClick((PhoneOrderView) this.activity, (MenuItem_category) this.payload, view);
                return;
            case 4:
                PhoneOrderView.onMenuCardClick((PhoneOrderView) this.activity, (MenuItem) this.payload, view);
                return;
            case 5:
                PosMode_edit_free.onTabletRenameClick((PosMode_edit_free) this.activity, (TabletInformation) this.payload, view);
                return;
            // Every index other than 0 to 5, including negative ones, lands here and needs a
            // WaitingCountActivity with a String payload.
            default:
                WaitingCountActivity.onDigitKeyClick((WaitingCountActivity) this.activity, (String) this.payload, view);
                return;
        }
    }
}
