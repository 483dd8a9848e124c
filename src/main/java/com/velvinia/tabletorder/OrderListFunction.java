/*
 * Receives three lists of loaded menu data as a Kotlin Function3 and hands them to the loader
 * callback of the easy-order, regular order or phone order screen. The stored activity is cast to
 * that screen's class when invoked, so the mode must match the activity passed in.
 */
package com.velvinia.tabletorder;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import kotlin.Unit;

import kotlin.jvm.functions.Function3;

public final class OrderListFunction implements Function3 {

    public final int mode;
    public final AppCompatActivity activity;

    public OrderListFunction(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (mode) {
            case 0: {
                return EasyOrderView_tablet.onMenuDataLoaded(
                    (EasyOrderView_tablet) activity,
                    (List) p1,
                    (List) p2,
                    (List) p3
                );
            }
            case 1: {
                return OrderView_tablet.onMenuDataFetched(
                    (OrderView_tablet) activity,
                    (List) p1,
                    (List) p2,
                    (List) p3
                );
            }
            // Unlike in modes 0 and 1, this handler's result is not returned, and invoke returns
            // Unit.INSTANCE after it.
            default: {
                PhoneOrderView.onMenuDataLoaded(
                    (PhoneOrderView) activity,
                    (List) p1,
                    (List) p2,
                    (List) p3
                );
                return Unit.INSTANCE;
            }
        }
    }
}
