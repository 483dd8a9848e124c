/*
 * Relays a checked-state change to one of three handlers: the easy-order screen's mode toggle, the
 * menu editor's option handler or the waiting screen's agreement handler. The stored target, the
 * button and its new state are passed along.
 */
package com.velvinia.tabletorder;

import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Checked-change listener whose target is either a layout or an activity;
 * the handler is chosen by `mode`.
 */
public final class ViewCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    /**
     * Activities and views both implement KeyEvent.Callback, so this one field can hold the
     * EasyOrderView_tablet, the LinearLayout or the WaitingCountActivity. It is cast per mode when
     * the change arrives.
     */
    public final KeyEvent.Callback target;

    public ViewCheckChangeListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                EasyOrderView_tablet.onEasyModeToggled((EasyOrderView_tablet) target, buttonView, isChecked);
                break;
            }
            case 1: {
                Menu_editor_activity.onOptionCheckedChange((LinearLayout) target, buttonView, isChecked);
                break;
            }
            default: {
                WaitingCountActivity.onAgreementCheckedChange((WaitingCountActivity) target, buttonView, isChecked);
                break;
            }
        }
    }
}
