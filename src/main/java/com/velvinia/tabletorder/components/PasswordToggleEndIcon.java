package com.velvinia.tabletorder.components;

import android.widget.EditText;

/**
 * A password field with a show/hide button: textField is the field, refreshEndIcon() brings the button up
 * to date after a toggle.
 */
public abstract class PasswordToggleEndIcon {
    public EditText textField;

    public abstract void refreshEndIcon();
}
