/*
 * Routes a dialog button press to a static handler on the free layout editor or the sign-up
 * screen, chosen by the kind set at construction. The payload and extra fields are untyped. Each
 * branch casts them to what its handler needs, so a constructor must store the matching types or
 * onClick throws ClassCastException. The dialog and the index of the pressed button are passed on
 * unchanged.
 */
package com.velvinia.tabletorder;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.velvinia.tabletorder.Model.FreeLayoutItem;
import com.velvinia.tabletorder.Model.TabletInformation;

import java.util.ArrayList;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final int kind;
    public final Object payload;
    public final Object extra;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.kind == 0) {
            PosMode_edit_free.onItemNameEntered((EditText) this.payload, (PosMode_edit_free) this.activity, (FreeLayoutItem) this.extra, dialogInterface, i);
            return;
        }
        if (this.kind == 1) {
            PosMode_edit_free.onTabletLinkChosen((ArrayList) this.payload, (PosMode_edit_free) this.activity, (FreeLayoutItem) this.extra, dialogInterface, i);
        } else if (this.kind == 2) {
            PosMode_edit_free.onShapeOrColorChosen((PosMode_edit_free) this.activity, (FreeLayoutItem) this.extra, (String[]) this.payload, dialogInterface, i);
        } else if (this.kind != 3) {
            SignUpActivity.onInputConfirmed((EditText) this.payload, (SignUpActivity) this.activity, (String) this.extra, dialogInterface, i);
        } else {
            PosMode_edit_free.onTabletNameEntered((EditText) this.payload, (TabletInformation) this.extra, (PosMode_edit_free) this.activity, dialogInterface, i);
        }
    }

    public DialogChoiceListener(EditText editText, TabletInformation tabletInformation, PosMode_edit_free posMode_edit_free) {
        this.kind = 3;
        this.payload = editText;
        this.extra = tabletInformation;
        this.activity = posMode_edit_free;
    }

    public DialogChoiceListener(PosMode_edit_free posMode_edit_free, FreeLayoutItem freeLayoutItem, String[] options) {
        this.kind = 2;
        this.activity = posMode_edit_free;
        this.extra = freeLayoutItem;
        this.payload = options;
    }

    /**
     * The caller must pair i with the types that branch casts to. For example, kind 1 needs an
     * ArrayList payload, a PosMode_edit_free activity and a FreeLayoutItem extra.
     */
    public DialogChoiceListener(Object payload, AppCompatActivity appCompatActivity, Object extra, int i) {
        this.kind = i;
        this.payload = payload;
        this.activity = appCompatActivity;
        this.extra = extra;
    }
}
