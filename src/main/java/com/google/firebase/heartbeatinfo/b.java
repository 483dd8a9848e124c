package com.google.firebase.heartbeatinfo;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Outlined calls of BackupWorker that build its "Backup_Channel" notification channel. */
public final class b {
    public static NotificationChannel f() {
        return new NotificationChannel("Backup_Channel", "Backup_Channel", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void z(NotificationChannel channel) {
        channel.setDescription("Backup_Channel");
        channel.enableVibration(true);
    }
}
