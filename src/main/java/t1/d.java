package t1;

import android.widget.EditText;

/**
 * A text field with a clear-text button: textField is the field, refreshEndIcon() brings the button up to
 * date after the text changes.
 */
public abstract class d {
    public EditText textField;

    public abstract void refreshEndIcon();
}
