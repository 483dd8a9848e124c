/*
 * Routes a click on a menu editor section to either the add handler or the header handler. The
 * stored activity and layout are passed together with the clicked view.
 */
package com.velvinia.tabletorder;

import android.view.View;
import android.widget.LinearLayout;

public final class MenuEditorLayoutClickListener implements View.OnClickListener {

    public final int mode;
    public final Menu_editor_activity activity;
    public final LinearLayout layout;

    public MenuEditorLayoutClickListener(Menu_editor_activity activity, LinearLayout layout, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects onSectionAddClick, and every other value selects the header handler.
        switch (mode) {
            case 0: {
                Menu_editor_activity.onSectionAddClick(activity, layout, v);
                break;
            }
            default: {
                Menu_editor_activity.onSectionHeaderClick(activity, layout, v);
                break;
            }
        }
    }
}
