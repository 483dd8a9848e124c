/*
 * Dispatches clicks from the free layout editor's buttons to PosMode_edit_free's static handlers,
 * one per kind from 0 to 9. The covered actions are entering edit mode, going back, adding and
 * deleting items, refreshing, settings, saving and resetting the layout, completing payment and
 * the table list. The listener holds only the editor and the kind, and adds no checks of its own.
 */
package com.velvinia.tabletorder;

import android.view.View;

public final class PosModeClickListener implements View.OnClickListener {
    public final PosMode_edit_free editor;
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PosMode_edit_free.onEnterEditModeClick(this.editor, view);
                return;
            case 1:
                PosMode_edit_free.onBackButtonClick(this.editor, view);
                return;
            case 2:
                PosMode_edit_free.onAddItemClick(this.editor, view);
                return;
            case 3:
                PosMode_edit_free.onDeleteItemClick(this.editor, view);
                return;
            case 4:
                PosMode_edit_free.onRefreshClick(this.editor, view);
                return;
            case 5:
                PosMode_edit_free.onSettingsButtonClick(this.editor, view);
                return;
            case 6:
                PosMode_edit_free.onSaveLayoutClick(this.editor, view);
                return;
            case 7:
                PosMode_edit_free.onResetLayoutClick(this.editor, view);
                return;
            case 8:
                PosMode_edit_free.onPaymentCompleteClick(this.editor, view);
                return;
            case 9:
                PosMode_edit_free.onTableListClick(this.editor, view);
                return;
            // Every kind not in 0 to 9, for example 10 or -1, exits edit mode, so an unlisted kind
            // acts as the exit button.
            default:
                PosMode_edit_free.onExitEditModeClick(this.editor, view);
                return;
        }
    }

    /**
     * The kind is stored unchecked, and its value alone decides the branch in onClick.
     */
    public PosModeClickListener(PosMode_edit_free posMode_edit_free, int i) {
        this.kind = i;
        this.editor = posMode_edit_free;
    }
}
