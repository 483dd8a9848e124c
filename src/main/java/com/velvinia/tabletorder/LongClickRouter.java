/*
 * Routes long presses to a handler chosen by caseIndex and returns that handler's boolean. Android
 * reads the boolean to decide whether the long press was consumed.
 */
package com.velvinia.tabletorder;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvinia.tabletorder.Model.FreeLayoutItem;

// Forwards long clicks to the handler selected by caseIndex.
public final class LongClickRouter implements View.OnLongClickListener {

    public final int caseIndex;
    public final Object payload;
    public final KeyEvent.Callback target;

    /**
     * The roles of payload and target change by case. For 0 and 1 the payload is the
     * Menu_management_activity and the target a RelativeLayout; for any other index the payload is
     * a FreeLayoutItem and the target the PosMode_edit_free.
     */
    public LongClickRouter(int i, KeyEvent.Callback callback, Object obj) {
        this.caseIndex = i;
        this.payload = obj;
        this.target = callback;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.caseIndex) {
            case 0:
                return Menu_management_activity.onMenuItemLongPress((Menu_management_activity) this.payload, (RelativeLayout) this.target, view);
            case 1:
                return Menu_management_activity.onCategoryLongPress((Menu_management_activity) this.payload, (RelativeLayout) this.target, view);
            default:
                return PosMode_edit_free.onLayoutItemLongClick((FreeLayoutItem) this.payload, (PosMode_edit_free) this.target, view);
        }
    }
}
