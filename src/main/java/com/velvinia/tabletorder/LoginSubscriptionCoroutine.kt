/*
 * Suspends to fetch subscription data as a JSONObject by passing the stored activity, token and
 * phone number to the activity's networkController.
 */
package com.velvinia.tabletorder

import org.json.JSONObject

/**
 * 구독 정보 조회 Handler
 */
internal class LoginSubscriptionCoroutine(
    private val activity: LoginActivity,
    private val token: String,
    private val phoneNumber: String
) {

    suspend operator fun invoke(): JSONObject {
        return activity.networkController.getSubscription(activity, token, phoneNumber)
    }
}
