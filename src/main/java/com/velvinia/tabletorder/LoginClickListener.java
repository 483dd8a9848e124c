/*
 * Sends a click on the login screen to one of LoginActivity's static handlers, chosen by the kind
 * given at construction. Kinds 0 and 6 both log in, and kinds 1 and 9 both start Google sign-in,
 * so separate listener instances can share one handler. The listener keeps nothing but the
 * activity and the kind.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 10 except 3 and 8 each map to exactly one case below. Any other value,
        // negatives included, opens settings.
        switch (this.kind) {
            case 0:
                LoginActivity.onLoginClick(this.activity, view);
                return;
            case 1:
                LoginActivity.onGoogleSignInClick(this.activity, view);
                return;
            case 2:
                LoginActivity.onSignUpClick(this.activity, view);
                return;
            case 4:
                LoginActivity.onPartnerSiteClick(this.activity, view);
                return;
            case 5:
                LoginActivity.onFindPasswordClick(this.activity, view);
                return;
            case 6:
                LoginActivity.onLoginClick(this.activity, view);
                return;
            case 7:
                LoginActivity.onPasswordChangeClick(this.activity, view);
                return;
            case 9:
                LoginActivity.onGoogleSignInClick(this.activity, view);
                return;
            case 10:
                LoginActivity.onTouchTestClick(this.activity, view);
                return;
            default:
                LoginActivity.onSettingsIconClick(this.activity, view);
                return;
        }
    }

    /**
     * The kind is stored without a range check, so an unlisted value shows up only as a settings
     * click.
     */
    public LoginClickListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
