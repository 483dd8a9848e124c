/*
 * Forwards a click, together with a stored position, to either the menu management screen or the
 * touch test screen, chosen by kind. The stored activity must be the type that branch casts to.
 */
package com.velvinia.tabletorder;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class MenuClickHandler implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final int kind;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any nonzero kind, negatives included, takes the touch test branch.
        if (this.kind != 0) {
            TouchTestActivity.onLegacyTabClick((TouchTestActivity) this.activity, this.position, view);
        } else {
            Menu_management_activity.onCategoryShowItems((Menu_management_activity) this.activity, this.position, view);
        }
    }

    public MenuClickHandler(AppCompatActivity appCompatActivity, int position, int kind) {
        this.kind = kind;
        this.activity = appCompatActivity;
        this.position = position;
    }
}
