/*
 * Routes a dialog button press to one of four handlers. The single payload is cast per case to a
 * callback or an activity, and the dialog and pressed button index are forwarded unchanged.
 */
package com.velvinia.tabletorder;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

// Forwards dialog button clicks to the handler selected by caseIndex.
public final class DialogClickRouter implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final Object payload;

    /**
     * The payload's required type depends on the index: a Function0 for 0, an
     * OrderModeSelectActivity for 1, a PhoneOrderView for 2, and a SignUpActivity for any other
     * value.
     */
    public DialogClickRouter(Object obj, int i) {
        this.caseIndex = i;
        this.payload = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.caseIndex) {
            case 0:
                Menu_editor_activity.runOnDialogClick((Function0) this.payload, dialogInterface, i);
                return;
            case 1:
                OrderModeSelectActivity.onDeleteAccountConfirmed((OrderModeSelectActivity) this.payload, dialogInterface, i);
                return;
            case 2:
                PhoneOrderView.onStaffCallConfirmed((PhoneOrderView) this.payload, dialogInterface, i);
                return;
            default:
                SignUpActivity.onWarningConfirmedGoToLogin((SignUpActivity) this.payload, dialogInterface, i);
                return;
        }
    }
}
