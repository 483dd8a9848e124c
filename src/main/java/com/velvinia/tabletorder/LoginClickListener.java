package com.velvinia.tabletorder;

import android.view.View;

/**
 * One click listener for every LoginActivity button. The kind given at construction must match the
 * view it is attached to, since it alone picks the handler.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 18 each map to exactly one case below. Any other value, negatives included,
        // opens settings.
        switch (this.kind) {
            case 0:
                LoginActivity.forwardLoginClick(this.activity, view);
                return;
            case 1:
                LoginActivity.onGoogleSignInClick(this.activity, view);
                return;
            case 2:
                LoginActivity.onSignUpClick(this.activity, view);
                return;
            case 3:
                LoginActivity.onFindIdClick(this.activity, view);
                return;
            case 4:
                LoginActivity.onLinkClick(this.activity, view);
                return;
            case 5:
                LoginActivity.onFindPasswordClick(this.activity, view);
                return;
            case 6:
                LoginActivity.onLoginClick(this.activity, view);
                return;
            case 7:
                LoginActivity.openPasswordChange(this.activity, view);
                return;
            case 8:
                LoginActivity.onAutoLoginClick(this.activity, view);
                return;
            case 9:
                LoginActivity.forwardGoogleClick(this.activity, view);
                return;
            case 10:
                LoginActivity.onTouchTestClick(this.activity, view);
                return;
            case 11:
                LoginActivity.onSaveIdClick(this.activity, view);
                return;
            case 12:
                LoginActivity.onPrivacyPolicyClick(this.activity, view);
                return;
            case 13:
                LoginActivity.onTermsClick(this.activity, view);
                return;
            case 14:
                LoginActivity.onGuestLoginClick(this.activity, view);
                return;
            case 15:
                LoginActivity.forwardModeClick(this.activity, view);
                return;
            case 16:
                LoginActivity.onLanguageClick(this.activity, view);
                return;
            case 17:
                LoginActivity.onCloseClick(this.activity, view);
                return;
            case 18:
                LoginActivity.onVersionClick(this.activity, view);
                return;
            default:
                LoginActivity.onGoSettingsClick(this.activity, view);
                return;
        }
    }

    /**
     * Kind is not range-checked, so an unknown value silently acts as the settings button instead
     * of failing.
     */
    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }
}
