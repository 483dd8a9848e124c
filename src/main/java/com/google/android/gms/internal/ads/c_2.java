package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.UserManager;

public final class c_2 {
    private c_2() {
    }

    /**
     * The UserManager system service, or null where the context has none.
     */
    public static Object q(Context context) {
        return context.getSystemService(UserManager.class);
    }
}
