/*
 * Flag type that turns a stored string into a Long with Long.parseLong: "42" yields 42L, while
 * "4.2" or non-numeric text is logged along with zzc and yields null.
 */
package com.google.android.gms.internal.auth;

import android.util.Log;

import javax.annotation.Nullable;

final class zzcv extends zzdc {
    public zzcv(zzcz source, String str, Long l, boolean z) {
        super(source, str, l, true, null);
    }

    @Override // com.google.android.gms.internal.auth.zzdc
    @Nullable
    public final Object zza(Object obj) {
        try {
            return Long.parseLong((String) obj);
        } catch (NumberFormatException unused) {
            Log.e("PhenotypeFlag", "Invalid long value for " + this.zzc + ": " + obj);
            return null;
        }
    }
}
