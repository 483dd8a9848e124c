package t1;

import android.widget.EditText;

/**
 * A password field with a show/hide button: textField is the field, refreshEndIcon() brings the button up
 * to date after a toggle.
 */
public abstract class x_2 {
    public EditText textField;

    public abstract void refreshEndIcon();
}
