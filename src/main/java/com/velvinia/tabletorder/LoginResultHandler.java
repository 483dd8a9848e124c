/*
 * Receives two sorts of asynchronous results for LoginActivity: activity results, and the
 * completion of a Firebase authentication task. The kind field steers only activity results. Task
 * completion goes to onGoogleSignInComplete whatever the kind.
 */
package com.velvinia.tabletorder;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public final class LoginResultHandler implements ActivityResultCallback<ActivityResult>, OnCompleteListener<AuthResult> {
    public final LoginActivity activity;
    public final int kind;

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(ActivityResult result) {
        // Kind 0 goes to handleSignInResult. Any other value goes to onPermissionResult.
        if (this.kind != 0) {
            LoginActivity.onPermissionResult(this.activity, result);
        } else {
            LoginActivity.handleSignInResult(this.activity, result);
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // The task is passed on as given, whether it succeeded or failed.
        LoginActivity.onGoogleSignInComplete(this.activity, task);
    }

    public LoginResultHandler(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
