/*
 * Immutable value holder pairing a Context with optional zzdj overrides behind the two zzda
 * accessors, with equals, hashCode and toString defined over both fields.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;

import javax.annotation.Nullable;

final class zzcd extends zzda {
    private final Context zza;

    @Nullable
    private final zzdj zzb;

    public zzcd(Context context, @Nullable zzdj hermeticFileOverrides) {
        this.zza = context;
        this.zzb = hermeticFileOverrides;
    }

    @Override // com.google.android.gms.internal.auth.zzda
    public final Context zza() {
        return this.zza;
    }

    @Override // com.google.android.gms.internal.auth.zzda
    @Nullable
    public final zzdj zzb() {
        return this.zzb;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any zzda, not only this class, and reads the other side through its accessors,
        // so a different zzda subclass holding equal values compares equal.
        if (!(obj instanceof zzda)) {
            return false;
        }
        zzda other = (zzda) obj;
        // An absent override matches only another absent one; present ones compare with equals.
        if (!this.zza.equals(other.zza()) || !(this.zzb == null ? other.zzb() == null : this.zzb.equals(other.zzb()))) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes both fields with the multiplier 1000003. It uses the same two fields as equals, so
        // equal objects get equal hashes. Absent overrides hash as 0.
        return ((this.zza.hashCode() ^ 1000003) * 1000003) ^ (this.zzb == null ? 0 : this.zzb.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        // String.valueOf prints "null" when there are no overrides.
        return "FlagsContext{context=" + this.zza.toString() + ", hermeticFileOverrides=" + String.valueOf(this.zzb) + "}";
    }
}
