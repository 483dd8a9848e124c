package com.velvinia.tabletorder;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function1;

public final class MenuEditorBackCallbackFunction implements Function1 {

    public final int mode;
    public final Menu_editor_activity activity;

    public MenuEditorBackCallbackFunction(Menu_editor_activity activity, int mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 is an OnBackPressedCallback for mode 0 and a String otherwise. Mode 1 adds the
        // text as nutrition information, and any other value as an allergy line.
        switch (mode) {
            case 0: {
                return Menu_editor_activity.handleBackPressed(activity, (OnBackPressedCallback) p1);
            }
            case 1: {
                return Menu_editor_activity.onNutritionEntered(activity, (String) p1);
            }
            default: {
                return Menu_editor_activity.onAllergyEntered(activity, (String) p1);
            }
        }
    }
}
