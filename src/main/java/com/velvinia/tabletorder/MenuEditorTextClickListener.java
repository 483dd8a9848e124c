/*
 * Handles clicks on a nutrition text line in the menu editor, which can open, delete or edit it.
 * The stored activity and text view are passed to the chosen static handler.
 */
package com.velvinia.tabletorder;

import android.view.View;
import android.widget.TextView;

public final class MenuEditorTextClickListener implements View.OnClickListener {

    public final int mode;
    public final Menu_editor_activity activity;
    public final TextView view;

    public MenuEditorTextClickListener(Menu_editor_activity activity, TextView tvNutrition, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = tvNutrition;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 opens and mode 1 deletes. Any other value goes to the edit handler.
        switch (mode) {
            case 0: {
                Menu_editor_activity.onNutritionClick(activity, view, v);
                break;
            }
            case 1: {
                Menu_editor_activity.onNutritionDeleteClick(activity, view, v);
                break;
            }
            default: {
                Menu_editor_activity.onNutritionEditClick(activity, view, v);
                break;
            }
        }
    }
}
