/*
 * Supplier that hands back the same object on every call, with equality and hashing defined over
 * that object.
 */
package com.google.android.gms.internal.auth;

import java.io.Serializable;
import java.util.Arrays;

import javax.annotation.CheckForNull;

final class zzdn implements Serializable, zzdj {
    final Object zza;

    public zzdn(Object obj) {
        this.zza = obj;
    }

    @Override // com.google.android.gms.internal.auth.zzdj
    public final Object zza() {
        return this.zza;
    }

    @Override // java.lang.Object
    public final boolean equals(@CheckForNull Object obj) {
        if (obj instanceof zzdn) {
            Object own = this.zza;
            Object other = ((zzdn) obj).zza;
            // The identity check lets two holders of the same instance match without calling
            // equals.
            return own == other || own.equals(other);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes a one-element array, giving 31 plus the value's hash; a value hashing to 5 gives
        // 36.
        return Arrays.hashCode(new Object[]{this.zza});
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Suppliers.ofInstance(" + this.zza.toString() + ")";
    }
}
