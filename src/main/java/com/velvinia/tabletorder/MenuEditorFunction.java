/*
 * Serves two screens through one Function1. The single target field is cast to a TextView or a
 * PosMode_edit_free depending on caseIndex.
 */
package com.velvinia.tabletorder;

import android.view.KeyEvent;
import android.widget.TextView;

import com.velvinia.tabletorder.Model.MenuItemBase;

import kotlin.jvm.functions.Function1;

// Passes the argument to the handler selected by caseIndex together with the captured target.
public final class MenuEditorFunction implements Function1 {

    public final int caseIndex;
    public final KeyEvent.Callback target;

    public MenuEditorFunction(KeyEvent.Callback callback, int i) {
        this.caseIndex = i;
        this.target = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return Menu_editor_activity.onNamePicked((TextView) this.target, (MenuItemBase) obj);
            // Every index but 0 lands here, which needs a PosMode_edit_free target and a String
            // argument.
            default:
                return PosMode_edit_free.onSettingsSelected((PosMode_edit_free) this.target, (String) obj);
        }
    }
}
