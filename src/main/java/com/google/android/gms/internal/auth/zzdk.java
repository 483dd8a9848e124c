/*
 * Memoizing supplier: the first zza() call runs the wrapped zzdj under the instance lock, stores
 * the result in zzc, then sets the volatile flag zzb, and later calls return zzc without locking.
 * Writing zzc before zzb makes the value visible to any thread that reads zzb as true.
 */
package com.google.android.gms.internal.auth;

import java.io.Serializable;

import javax.annotation.CheckForNull;

final class zzdk implements Serializable, zzdj {
    final zzdj zza;
    @CheckForNull
    transient Object zzc;
    /**
     * Transient, so a deserialized copy starts unset and calls the supplier again.
     */
    transient volatile boolean zzb;

    public zzdk(zzdj supplier) {
        this.zza = supplier;
    }

    @Override // com.google.android.gms.internal.auth.zzdj
    public final Object zza() {
        if (!this.zzb) {
            synchronized (this) {
                if (!this.zzb) {
                    Object result = this.zza.zza();
                    this.zzc = result;
                    this.zzb = true;
                    return result;
                }
            }
        }
        return this.zzc;
    }

    @Override // java.lang.Object
    public final String toString() {
        Object obj;
        if (this.zzb) {
            obj = "<supplier that returned " + String.valueOf(this.zzc) + ">";
        } else {
            obj = this.zza;
        }
        return "Suppliers.memoize(" + obj.toString() + ")";
    }
}
