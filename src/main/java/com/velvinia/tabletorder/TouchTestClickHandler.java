/*
 * Connects the touch test screen's buttons to its handlers through one listener class. A button
 * needs an instance with its own caseIndex, and a click passes the activity and view to the
 * matching static method. The indexes cover back navigation, presets, two small-button variants, a
 * statistics reset, and minus/plus steppers for slop, time and debounce.
 */
package com.velvinia.tabletorder;

import android.view.View;

// Forwards clicks to the TouchTestActivity handler selected by caseIndex.
public final class TouchTestClickHandler implements View.OnClickListener {

    public final TouchTestActivity activity;
    public final int caseIndex;

    /**
     * The index is the last argument; reusing a number routes a second button to the same handler.
     */
    public TouchTestClickHandler(TouchTestActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                TouchTestActivity.onBackButtonClick(this.activity, view);
                return;
            case 1:
                TouchTestActivity.onRelaxedPresetClick(this.activity, view);
                return;
            case 2:
                TouchTestActivity.onImprovedSmallButtonClick(this.activity, view);
                return;
            case 3:
                TouchTestActivity.onLegacySmallButtonClick(this.activity, view);
                return;
            case 4:
                TouchTestActivity.onResetStatsClick(this.activity, view);
                return;
            case 5:
                // Indexes 5 to 10 form three minus/plus pairs. Each odd number decreases and the
                // next even number increases: slop is 5 and 6, time 7 and 8, debounce 9 and 10.
                TouchTestActivity.onSlopMinusClick(this.activity, view);
                return;
            case 6:
                TouchTestActivity.onSlopPlusClick(this.activity, view);
                return;
            case 7:
                TouchTestActivity.onTimeMinusClick(this.activity, view);
                return;
            case 8:
                TouchTestActivity.onTimePlusClick(this.activity, view);
                return;
            case 9:
                TouchTestActivity.onDebounceMinusClick(this.activity, view);
                return;
            case 10:
                TouchTestActivity.onDebouncePlusClick(this.activity, view);
                return;
            case 11:
                TouchTestActivity.onDefaultPresetClick(this.activity, view);
                return;
            // Index 12 and every other unlisted value, including negatives, select the restaurant
            // preset.
            default:
                TouchTestActivity.onRestaurantPresetClick(this.activity, view);
                return;
        }
    }
}
