package com.velvinia.tabletorder;

/**
 * Runnable for the standby ad screen; the action is chosen by `mode`.
 */
public final class StandbyAdRunnable implements Runnable {

    public final int mode;
    public final StandbyAdActivity activity;

    public StandbyAdRunnable(StandbyAdActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 finishes the activity, and any other value runs showMonetagAd. The mode given
        // at construction decides which of the two happens.
        switch (mode) {
            case 0: {
                activity.finish();
                break;
            }
            default: {
                activity.showMonetagAd();
                break;
            }
        }
    }
}
