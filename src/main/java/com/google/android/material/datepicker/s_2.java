package com.google.android.material.datepicker;

/**
 * A date picker button whose a() never returns normally.
 */
public interface s_2 {
    void a();
}
