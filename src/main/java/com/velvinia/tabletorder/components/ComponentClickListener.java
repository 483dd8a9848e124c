/*
 * Serves as a shared click listener for dialog and text-field components. The target is typed as
 * Object and cast per kind: a Dialog for 0, an EasyMenuItemView for 1, and end-icon holders for 3
 * and up. Kind 3 empties a text field, kind 4 toggles a dropdown, and kind 5 or any value above 5
 * or below 0 switches password masking. A target that does not match its kind fails with
 * ClassCastException only when clicked, not at construction.
 */
package com.velvinia.tabletorder.components;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvinia.tabletorder.viewModel.EasyMenuItemView;
import com.google.android.material.datepicker.s_2;


public final class ComponentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ComponentClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Modal_dynamic.dismissDialog((Dialog) this.target, view);
                return;
            case 1:
                EasyMenuItemView.handleClick((EasyMenuItemView) this.target, view);
                return;
            case 2:
                ((s_2) this.target).a();
                throw null;
            case 3: {
                // Clears the field's text, then refreshes its end icon.
                ClearTextEndIcon clearTextHolder = (ClearTextEndIcon) this.target;
                EditText editText = clearTextHolder.textField;
                // With no field attached, the click does nothing and the icon is left as it was.
                if (editText != null) {
                    Editable text = editText.getText();
                    // If getText returns null, clearing is skipped but the icon is still
                    // refreshed.
                    if (text != null) {
                        text.clear();
                    }
                    clearTextHolder.refreshEndIcon();
                }
                return;
            }
            case 4:
                ((DropdownEndIcon) this.target).toggleDropdown();
                return;
            default: {
                // Toggles password masking while keeping the cursor position.
                PasswordToggleEndIcon passwordField = (PasswordToggleEndIcon) this.target;
                TextView textView = passwordField.textField;
                if (textView != null) {
                    // The cursor offset is captured before masking changes so it can be put back
                    // afterwards. A negative value means there is no selection, and it is not
                    // restored.
                    int selectionEnd = textView.getSelectionEnd();
                    if (passwordField.textField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordField.textField.setTransformationMethod(null);
                    } else {
                        passwordField.textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordField.textField.setSelection(selectionEnd);
                    }
                    passwordField.refreshEndIcon();
                }
                return;
            }
        }
    }
}
