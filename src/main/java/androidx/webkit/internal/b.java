package androidx.webkit.internal;

import android.os.Build;

/** Outlined call of BackupWorker: the API-level guard it keeps before building its notification channel. */
public final class b {
    public static void l() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new IllegalStateException("Notification channels need API 26");
        }
    }
}
