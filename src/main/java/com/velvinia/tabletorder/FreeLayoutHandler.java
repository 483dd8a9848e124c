/*
 * Adapts a Kotlin one-argument callback for a single layout item to static PosMode_edit_free
 * handlers, picking the handler by kind. Kind 0 expects a String argument. Every other kind
 * expects an Integer, which is unboxed before the call, so a null argument throws
 * NullPointerException. The handler's return value becomes invoke's result.
 */
package com.velvinia.tabletorder;

import com.velvinia.tabletorder.Model.FreeLayoutItem;

import kotlin.jvm.functions.Function1;

public final class FreeLayoutHandler implements Function1 {
    public final PosMode_edit_free editor;
    public final FreeLayoutItem item;
    public final int kind;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return PosMode_edit_free.onTableActionSelected(this.editor, this.item, (String) p0);
            case 1: {
                int intValue = (Integer) p0;
                return PosMode_edit_free.onCloneSaved(this.item, this.editor, intValue);
            }
            // Kind 2 and any kind other than 0 or 1, negatives included, open the shape dialog.
            default: {
                int intValue = (Integer) p0;
                return PosMode_edit_free.openShapeDialog(this.item, this.editor, intValue);
            }
        }
    }

    public FreeLayoutHandler(FreeLayoutItem freeLayoutItem, PosMode_edit_free posMode_edit_free, int i) {
        this.kind = i;
        this.item = freeLayoutItem;
        this.editor = posMode_edit_free;
    }

    public FreeLayoutHandler(PosMode_edit_free posMode_edit_free, FreeLayoutItem freeLayoutItem) {
        this.kind = 0;
        this.editor = posMode_edit_free;
        this.item = freeLayoutItem;
    }
}
