/*
 * Present-value optional: zza returns the held value and zzb reports true. Two instances are equal
 * when their values are equal.
 */
package com.google.android.gms.internal.auth;

import javax.annotation.CheckForNull;

final class zzdi extends zzdh {
    private final Object zza;

    public zzdi(Object obj) {
        this.zza = obj;
    }

    @Override // com.google.android.gms.internal.auth.zzdh
    public final Object zza() {
        return this.zza;
    }

    @Override // com.google.android.gms.internal.auth.zzdh
    public final boolean zzb() {
        return true;
    }

    @Override // java.lang.Object
    public final boolean equals(@CheckForNull Object obj) {
        if (obj instanceof zzdi) {
            return this.zza.equals(((zzdi) obj).zza);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A fixed offset is added to the value's hash, so a value hashing to 0 gives 1502476572;
        // like equals and toString, this dereferences the value, so it must be non-null.
        return this.zza.hashCode() + 1502476572;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Optional.of(" + this.zza.toString() + ")";
    }
}
