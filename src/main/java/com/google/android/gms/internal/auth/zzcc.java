/*
 * Tells whether the current Android user is still locked: zza(Context) returns true on API 24+
 * when the user is running but not unlocked, or when both UserManager checks throw. Once an unlock
 * is seen, the volatile flag zzb latches true and later calls return false without asking the
 * system.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.GuardedBy;

public final class zzcc {
    @GuardedBy("DirectBootUtils.class")
    private static UserManager zza;

    /**
     * Starts true below API 24, where no locked state exists.
     */
    private static volatile boolean zzb = !zzb();

    private zzcc() {
    }

    @ChecksSdkIntAtLeast(api = 24)
    public static boolean zzb() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean zza(Context context) {
        if (!zzb()) {
            return false;
        }
        if (zzb) {
            return false;
        }
        boolean unlocked;
        synchronized (zzcc.class) {
            // Re-checked under the lock, since another thread may have latched it meanwhile.
            if (zzb) {
                return false;
            }
            unlocked = false;
            // Up to two attempts; a NullPointerException from UserManager triggers a retry.
            for (int attempt = 1; attempt <= 2; attempt++) {
                if (zza == null) {
                    zza = context.getSystemService(UserManager.class);
                }
                UserManager manager = zza;
                // No UserManager service counts as unlocked.
                if (manager == null) {
                    unlocked = true;
                    break;
                }
                try {
                    unlocked = manager.isUserUnlocked() || !manager.isUserRunning(android.os.Process.myUserHandle());
                } catch (NullPointerException e) {
                    Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                    // Forces a fresh lookup on the retry.
                    zza = null;
                    continue;
                }
                if (unlocked) {
                    zza = null;
                }
                break;
            }
            if (unlocked) {
                zzb = true;
            }
        }
        return !unlocked;
    }
}
