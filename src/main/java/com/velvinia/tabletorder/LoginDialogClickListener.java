/*
 * Forwards a click to one of two static LoginActivity handlers, handing over the activity and
 * dialog fixed at construction plus the clicked view.
 */
package com.velvinia.tabletorder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Click listener for the buttons of a LoginActivity dialog.
 * The action value picks which LoginActivity handler runs.
 */
public final class LoginDialogClickListener implements View.OnClickListener {

    public final int action;
    public final LoginActivity activity;
    public final AlertDialog dialog;

    public LoginDialogClickListener(LoginActivity activity, AlertDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 runs the select handler; any other value, negatives included, falls to default
        // and runs the confirm handler.
        switch (action) {
            case 0:
                LoginActivity.onLanguageDialogSelect(activity, dialog, v);
                return;
            default:
                LoginActivity.onLanguageDialogConfirm(activity, dialog, v);
                return;
        }
    }
}
