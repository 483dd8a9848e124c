/*
 * Reports a checkbox change during sign-up to the membership handler for mode 0 or the marketing
 * handler otherwise. The stored checkbox is passed alongside the button that changed and its new
 * checked state.
 */
package com.velvinia.tabletorder;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Checked-change listener for the sign-up checkboxes; the handler is chosen by `mode`.
 */
public final class SignUpCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    /**
     * Fixed at construction and passed to the handler on every change, whichever button fired.
     */
    public final CheckBox checkBox;

    public SignUpCheckChangeListener(CheckBox checkBox, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (mode) {
            case 0: {
                SignUpActivity.onMembershipToggled(checkBox, compoundButton, checked);
                break;
            }
            default: {
                SignUpActivity.onMarketingToggled(checkBox, compoundButton, checked);
                break;
            }
        }
    }
}
