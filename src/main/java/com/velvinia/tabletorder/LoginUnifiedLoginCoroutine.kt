/*
 * Suspends to run a unified login through the activity's networkController with the stored phone
 * number and password, and returns the resulting String pair.
 */
package com.velvinia.tabletorder

import kotlin.Pair

/**
 * 통합 로그인 처리 Handler
 */
internal class LoginUnifiedLoginCoroutine(
    private val activity: LoginActivity,
    private val phoneNumber: String,
    private val password: String
) {

    suspend operator fun invoke(): Pair<String, String> {
        return activity.networkController.unifiedLogin(activity, phoneNumber, password)
    }

}
