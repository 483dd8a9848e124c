/*
 * Forwards a dialog button press, with the dialog and the pressed button's which value, to a
 * handler. Mode 0 goes to the free layout editor and any other mode to the sign-up screen. No
 * other state is kept.
 */
package com.velvinia.tabletorder;

import android.content.DialogInterface;

public final class PosModeDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public PosModeDialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                PosMode_edit_free.onDialogButtonClick(dialog, which);
                break;
            }
            default: {
                SignUpActivity.onAlertDialogClick(dialog, which);
                break;
            }
        }
    }
}
