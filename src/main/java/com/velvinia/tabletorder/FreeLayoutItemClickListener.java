/*
 * Binds one layout item and its editor to a click, so that an editor handler receives both along
 * with the clicked view. Each instance serves one kind of click on one item, and the item, editor
 * and mode references are fixed at construction and never change.
 */
package com.velvinia.tabletorder;

import android.view.View;

import com.velvinia.tabletorder.Model.FreeLayoutItem;

/**
 * Click listener for a [FreeLayoutItem] in the free layout editor.
 * The handler in [PosMode_edit_free] is chosen by `mode`.
 */
public final class FreeLayoutItemClickListener implements View.OnClickListener {

    public final int mode;
    public final PosMode_edit_free editor;
    public final FreeLayoutItem item;

    public FreeLayoutItemClickListener(FreeLayoutItem item, PosMode_edit_free editor, int mode) {
        this.item = item;
        this.editor = editor;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 through 4 map to distinct handlers. Any other value, not only 5, reaches
        // onRenderedItemClick.
        switch (mode) {
            case 0: {
                PosMode_edit_free.onLayoutItemClick(item, editor, view);
                break;
            }
            case 1:
                PosMode_edit_free.onRenameClick(item, editor, view);
                break;
            case 2:
                PosMode_edit_free.onCloneClick(item, editor, view);
                break;
            case 3:
                PosMode_edit_free.onSelectedItemClick(item, editor, view);
                break;
            case 4:
                PosMode_edit_free.onLinkOrColorClick(item, editor, view);
                break;
            default:
                PosMode_edit_free.onRenderedItemClick(item, editor, view);
                break;
        }
    }
}
