package t1;

import android.widget.EditText;

/**
 * A text field with a clear-text button: i is the field, p() brings the button up to date after the text
 * changes.
 */
public abstract class d {
    public EditText i;

    public abstract void p();
}
