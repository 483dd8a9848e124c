/*
 * Dispatches clicks on the menu editor's add and photo buttons to a static handler on
 * Menu_editor_activity. It passes the activity stored at construction and the clicked view. The
 * mode is fixed per instance, so each button needs its own listener with its own mode value.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class MenuEditorButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final Menu_editor_activity activity;

    public MenuEditorButtonClickListener(Menu_editor_activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 is nutrition add, 1 album and 2 allergy add. Any other value runs the camera handler.
        switch (mode) {
            case 0: {
                Menu_editor_activity.onNutritionAddClick(activity, v);
                break;
            }
            case 1: {
                Menu_editor_activity.onAlbumClick(activity, v);
                break;
            }
            case 2: {
                Menu_editor_activity.onAllergyAddClick(activity, v);
                break;
            }
            default: {
                Menu_editor_activity.onCameraClick(activity, v);
                break;
            }
        }
    }
}
