/*
 * Routes a click on a dialog button to one of several static handlers on the order, phone-order
 * and waiting screens. The integer mode fixed at construction picks the handler. Each handler
 * receives the same dialog together with the clicked view, so one class serves every dialog on
 * these screens.
 */
package com.velvinia.tabletorder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class AlertDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final AlertDialog dialog;

    public AlertDialogClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 6 each pick one handler. Every other value, negative ones included, falls
        // through to the waiting-screen confirm handler.
        switch (mode) {
            case 0: {
                EasyOrderView_tablet.dismissQtyDialog(dialog, view);
                break;
            }
            case 1: {
                EasyOrderView_tablet.dismissOptionQuestionDialog(dialog, view);
                break;
            }
            case 2: {
                EasyOrderView_tablet.dismissOptionDialog(dialog, view);
                break;
            }
            case 3: {
                EasyOrderView_tablet.dismissHistoryDialog(dialog, view);
                break;
            }
            case 4: {
                OrderView_tablet.onCancelClicked(dialog, view);
                break;
            }
            case 5: {
                OrderView_tablet.onCloseHistoryClicked(dialog, view);
                break;
            }
            case 6: {
                PhoneOrderView.dismissDialog(dialog, view);
                break;
            }
            default:
                WaitingCountActivity.onSuccessDialogConfirm(dialog, view);
                break;
        }
    }
}
