/*
 * Sends a sign-up screen click to the login link handler for mode 0 or to the send-verification
 * handler for any other mode. The stored activity and the clicked view are passed along.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class SignUpClickListener implements View.OnClickListener {

    public final int mode;
    public final SignUpActivity activity;

    public SignUpClickListener(SignUpActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                SignUpActivity.onLoginLinkClicked(activity, v);
                break;
            }
            default: {
                SignUpActivity.onSendVerificationClicked(activity, v);
                break;
            }
        }
    }
}
