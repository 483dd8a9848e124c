/*
 * Flag type that turns a stored string into a Double with Double.parseDouble: "2.5" yields 2.5 and
 * "1e3" yields 1000.0, while text it cannot parse is logged and yields null.
 */
package com.google.android.gms.internal.auth;

import android.util.Log;

import javax.annotation.Nullable;

final class zzcx extends zzdc {
    public zzcx(zzcz source, String str, Double d, boolean z) {
        super(source, str, d, true, null);
    }

    @Override // com.google.android.gms.internal.auth.zzdc
    @Nullable
    public final Object zza(Object obj) {
        try {
            return Double.parseDouble((String) obj);
        } catch (NumberFormatException unused) {
            Log.e("PhenotypeFlag", "Invalid double value for " + this.zzc + ": " + obj);
            return null;
        }
    }
}
