/*
 * Lets a category row in the menu management screen either open the category or start its
 * deletion. The activity, the category and the clicked view are passed to the matching static
 * handler.
 */
package com.velvinia.tabletorder;

import android.view.View;

import com.velvinia.tabletorder.Model.MenuItem_category;

/**
 * Click listener for a [MenuItem_category] in the menu management screen.
 * The constructor's parameter order selects the handler.
 */
public final class MenuCategoryClickListener implements View.OnClickListener {

    public final int mode;
    public final Menu_management_activity activity;
    public final MenuItem_category category;

    /**
     * The activity-first parameter order sets mode 0, which opens the category through
     * onCategoryClick.
     */
    public MenuCategoryClickListener(Menu_management_activity activity,
            MenuItem_category category) {
        this.mode = 0;
        this.activity = activity;
        this.category = category;
    }

    /**
     * The category-first parameter order sets mode 1. Any mode other than 0 reaches
     * onCategoryDeleteClick.
     */
    public MenuCategoryClickListener(MenuItem_category category, Menu_management_activity activity) {
        this.mode = 1;
        this.category = category;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Menu_management_activity.onCategoryClick(activity, category, v);
                break;
            }
            default: {
                Menu_management_activity.onCategoryDeleteClick(activity, category, v);
                break;
            }
        }
    }
}
