/*
 * Defers writing a captured string into either an EditText or an OptionData until invoke() is
 * called. The destination type is chosen by caseIndex.
 */
package com.velvinia.tabletorder;

import android.widget.EditText;

import kotlin.jvm.functions.Function0;

// Runs the menu editor action selected by caseIndex with the captured subject and text.
public final class MenuEditorInvoker implements Function0 {

    public final int caseIndex;
    public final Object subject;
    public final String text;

    /**
     * The index sits between subject and text. The subject must be an EditText when the index is 0
     * and an OptionData for any other value.
     */
    public MenuEditorInvoker(Object subject, int i, String str) {
        this.caseIndex = i;
        this.subject = subject;
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return Menu_editor_activity.updateEditText((EditText) this.subject, this.text);
            default:
                return Menu_editor_activity.updateOptionData((Menu_editor_activity.OptionData) this.subject, this.text);
        }
    }
}
