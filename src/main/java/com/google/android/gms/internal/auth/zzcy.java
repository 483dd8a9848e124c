/*
 * Byte-array flag registered under the fixed name getTokenRefactor__blocked_packages, whose
 * zza(Object) decodes Base64 text and passes the bytes to zzhs.zzp.
 */
package com.google.android.gms.internal.auth;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;

final class zzcy extends zzdc {
    final zzhy zza;

    public zzcy(zzcz source, String str, Object obj, boolean z, zzhy extra) {
        super(source, "getTokenRefactor__blocked_packages", obj, true, null);
        this.zza = extra;
    }

    @Override // com.google.android.gms.internal.auth.zzdc
    public final Object zza(Object obj) {
        try {
            // Keeps the IOException clause below valid for the compiler.
            if (false) {
                throw (IOException) null;
            }
            // Flag value 3 lacks Base64.URL_SAFE (8), so the standard alphabet is expected; bad
            // input makes decode throw IllegalArgumentException, which is logged and yields null.
            return zzhs.zzp(Base64.decode((String) obj, 3));
        } catch (IOException | IllegalArgumentException unused) {
            Log.e("PhenotypeFlag", "Invalid byte[] value for " + this.zzc + ": " + obj);
            return null;
        }
    }
}
