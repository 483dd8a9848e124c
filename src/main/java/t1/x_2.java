package t1;

import android.widget.EditText;

/**
 * A password field with a show/hide button: f is the field, p() brings the button up to date after a toggle.
 */
public abstract class x_2 {
    public EditText f;

    public abstract void p();
}
