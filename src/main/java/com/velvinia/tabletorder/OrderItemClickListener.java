/*
 * Changes an item's quantity on the order screen. Mode 0 calls the decrement handler and any other
 * mode calls the increment handler. Each handler is given the map, the item, the quantity text
 * view and the clicked view.
 */
package com.velvinia.tabletorder;

import android.view.View;
import android.widget.TextView;

import com.velvinia.tabletorder.Model.MenuItem;

import java.util.LinkedHashMap;

public final class OrderItemClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Passed by reference, so changes the handler makes to it are seen wherever the same map is
     * held.
     */
    public final LinkedHashMap map;
    public final MenuItem item;
    public final TextView view;

    public OrderItemClickListener(LinkedHashMap map, MenuItem item, TextView tvQuantity,
            int mode) {
        this.mode = mode;
        this.map = map;
        this.item = item;
        this.view = tvQuantity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                OrderView_tablet.onDecrementClicked(map, item, view, v);
                break;
            }
            default: {
                OrderView_tablet.onIncrementClicked(map, item, view, v);
                break;
            }
        }
    }
}
