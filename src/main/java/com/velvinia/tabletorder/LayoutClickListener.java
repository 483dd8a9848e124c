/*
 * Forwards a confirm click to either the easy-order screen or the regular order screen. It hands
 * over a callback and two constraint layouts captured when the listener was built.
 */
package com.velvinia.tabletorder;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.functions.Function0;

public final class LayoutClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * The Kotlin no-argument function passed on to the handler as it is. This listener never
     * invokes it itself.
     */
    public final Function0 function;
    public final ConstraintLayout layout;
    public final ConstraintLayout secondLayout;

    public LayoutClickListener(Function0 function, ConstraintLayout layout,
            ConstraintLayout secondLayout, int mode) {
        this.mode = mode;
        this.function = function;
        this.layout = layout;
        this.secondLayout = secondLayout;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                EasyOrderView_tablet.confirmYesClick(function, layout, secondLayout, v);
                break;
            }
            default: {
                OrderView_tablet.onConfirmClicked(function, layout, secondLayout, v);
                break;
            }
        }
    }
}
