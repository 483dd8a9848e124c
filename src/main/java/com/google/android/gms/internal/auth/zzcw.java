/*
 * Flag type that turns a stored string into a Boolean by regex: text matching zzcb.zzc gives TRUE,
 * text matching zzcb.zzd gives FALSE, and anything else is logged and gives null.
 */
package com.google.android.gms.internal.auth;

import android.util.Log;

import javax.annotation.Nullable;

final class zzcw extends zzdc {
    public zzcw(zzcz source, String str, Boolean bool, boolean z) {
        super(source, str, bool, true, null);
    }

    @Override // com.google.android.gms.internal.auth.zzdc
    @Nullable
    public final Object zza(Object obj) {
        if (zzcb.zzc.matcher((CharSequence) obj).matches()) {
            return Boolean.TRUE;
        }
        // Tried second, so text matching both patterns gives TRUE.
        if (zzcb.zzd.matcher((CharSequence) obj).matches()) {
            return Boolean.FALSE;
        }
        Log.e("PhenotypeFlag", "Invalid boolean value for " + this.zzc + ": " + obj);
        return null;
    }
}
