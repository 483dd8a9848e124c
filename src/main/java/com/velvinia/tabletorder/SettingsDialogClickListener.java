/*
 * Receives a button press from the settings screen's logout or account deletion dialog. It passes
 * the activity, the dialog and the which value to the matching confirm handler. Mode 0 selects
 * logout and any other value selects deletion.
 */
package com.velvinia.tabletorder;

import android.content.DialogInterface;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final SettingsActivity activity;

    public SettingsDialogClickListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                SettingsActivity.confirmLogout(activity, dialog, which);
                break;
            }
            default: {
                SettingsActivity.confirmDeleteAccount(activity, dialog, which);
                break;
            }
        }
    }
}
