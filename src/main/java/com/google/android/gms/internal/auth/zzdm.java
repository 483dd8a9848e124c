/*
 * Memoizing supplier that marks completion by swapping the wrapped zzdj for the sentinel zza,
 * which also drops the delegate after its first call. The result is stored in zzc before the
 * volatile write to zzb, so a thread that sees the sentinel also sees zzc.
 */
package com.google.android.gms.internal.auth;

import javax.annotation.CheckForNull;

final class zzdm implements zzdj {
    private static final zzdj zza = () -> null;
    private volatile zzdj zzb;
    @CheckForNull
    private Object zzc;

    public zzdm(zzdj supplier) {
        this.zzb = supplier;
    }

    @Override // com.google.android.gms.internal.auth.zzdj
    public final Object zza() {
        zzdj current = this.zzb;
        zzdj unset = zza;
        if (current != unset) {
            synchronized (this) {
                if (this.zzb != unset) {
                    // If this throws, zzb is unchanged and the next call retries.
                    Object result = this.zzb.zza();
                    this.zzc = result;
                    this.zzb = unset;
                    return result;
                }
            }
        }
        return this.zzc;
    }

    @Override // java.lang.Object
    public final String toString() {
        Object obj = this.zzb;
        if (obj == zza) {
            obj = "<supplier that returned " + String.valueOf(this.zzc) + ">";
        }
        return "Suppliers.memoize(" + String.valueOf(obj) + ")";
    }
}
