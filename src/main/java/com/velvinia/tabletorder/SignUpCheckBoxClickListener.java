/*
 * Ties a click on a terms row in sign-up to the handler for marketing, membership or service
 * terms. The stored checkbox, the activity and the clicked view are passed along.
 */
package com.velvinia.tabletorder;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click listener for the sign-up terms rows; the handler is chosen by `mode`.
 */
public final class SignUpCheckBoxClickListener implements View.OnClickListener {

    public final int mode;
    public final CheckBox checkBox;
    public final SignUpActivity activity;

    public SignUpCheckBoxClickListener(CheckBox checkBox, SignUpActivity activity, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 and 1 are matched exactly. Every other mode reaches the service terms handler.
        switch (mode) {
            case 0: {
                SignUpActivity.onMarketingTermsClicked(checkBox, activity, v);
                break;
            }
            case 1: {
                SignUpActivity.onMembershipTermsClicked(checkBox, activity, v);
                break;
            }
            default: {
                SignUpActivity.onServiceTermsClicked(checkBox, activity, v);
                break;
            }
        }
    }
}
