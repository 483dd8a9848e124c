package com.velvinia.tabletorder.components;

import android.widget.EditText;

/**
 * A text field with a clear-text button: textField is the field, refreshEndIcon() brings the button up to
 * date after the text changes.
 */
public abstract class ClearTextEndIcon {
    public EditText textField;

    public abstract void refreshEndIcon();
}
