/*
 * Connects each button on the settings screen to its static handler on SettingsActivity: landing
 * page, back, close, Korean and English language, logout, account deletion and web POS. One
 * instance handles one button. The handler receives the stored activity reference and the clicked
 * view.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 to 6 are matched exactly, and any other value runs onWebPosButtonClick.
        switch (mode) {
            case 0: {
                SettingsActivity.onLandingPageButtonClick(activity, v);
                break;
            }
            case 1: {
                SettingsActivity.onBackButtonClick(activity, v);
                break;
            }
            case 2: {
                SettingsActivity.onCloseButtonClick(activity, v);
                break;
            }
            case 3: {
                SettingsActivity.onKoreanButtonClick(activity, v);
                break;
            }
            case 4: {
                SettingsActivity.onEnglishButtonClick(activity, v);
                break;
            }
            case 5: {
                SettingsActivity.onLogoutButtonClick(activity, v);
                break;
            }
            case 6: {
                SettingsActivity.onDeleteAccountButtonClick(activity, v);
                break;
            }
            default: {
                SettingsActivity.onWebPosButtonClick(activity, v);
                break;
            }
        }
    }
}
