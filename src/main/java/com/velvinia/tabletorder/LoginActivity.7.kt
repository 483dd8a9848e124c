package com.velvinia.tabletorder

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.controller.NetworkController_
import org.json.JSONArray
import org.json.JSONObject
import util.PhoneNumberLogger

class LoginActivity : AppCompatActivity() {
    /**
     * Must be assigned before runPhase3Test runs; reading it earlier throws, and that exception is
     * caught and logged as a test failure.
     */
    lateinit var networkController: NetworkController_

    // Runs sign-up, sign-in, tablet registration, verification, dimension update,
    // tablet deletion and user withdrawal in sequence, logging each step.
    private suspend fun runPhase3Test() {
        try {
            Log.d("API_TEST_VERIFY", "=== Starting Phase 3 Tablet & Device Management Test ===")
            // The range is inclusive, so the suffix is always four digits, 1000 through 9999.
            val randomNum = (1000..9999).random()
            val testPhoneNumber = PhoneNumberLogger.makeNumber(randomNum, "010-9999-")
            PhoneNumberLogger.log("[TEST] Generated Phone Number: ", testPhoneNumber, "API_TEST_VERIFY")
            val testPassword = "TabletTestPass1!"

            Log.d("API_TEST_VERIFY", "[1] Requesting SMS code for sign up...")
            val smsRequestParams = mapOf("phoneNumber" to testPhoneNumber, "reason" to "new_user")
            val smsRequestRespObj = networkController.callUnifiedApi(this, "auth", "sms_request", smsRequestParams)
            // An array response is read through its first element; an empty array, a missing code
            // or any other type aborts the run.
            val devAuthCode = when (smsRequestRespObj) {
                is JSONArray -> if (smsRequestRespObj.length() > 0) smsRequestRespObj.getJSONObject(0).optString("devAuthCode") else null
                is org.json.JSONObject -> smsRequestRespObj.optString("devAuthCode")
                else -> null
            }
            if (devAuthCode.isNullOrEmpty()) throw Exception("Local bypass verification code not found in response.")
            Log.d("API_TEST_VERIFY", "    ✓ Code received: $devAuthCode")

            Log.d("API_TEST_VERIFY", "[2] Verifying SMS code...")
            val smsVerifyParams = mapOf("phoneNumber" to testPhoneNumber, "authCode" to devAuthCode)
            val smsVerifyRespObj = networkController.callUnifiedApi(this, "auth", "sms_verify", smsVerifyParams)
            // The token from this step authorizes only the signup call; sign-in issues the token
            // used for every later tablet call.
            val tempToken = when (smsVerifyRespObj) {
                is JSONArray -> if (smsVerifyRespObj.length() > 0) smsVerifyRespObj.getJSONObject(0).optString("token") else throw Exception("Verify response format invalid")
                is org.json.JSONObject -> smsVerifyRespObj.optString("token")
                else -> throw Exception("Verify response format invalid")
            }
            Log.d("API_TEST_VERIFY", "    ✓ SMS verified. JWT Token received.")

            Log.d("API_TEST_VERIFY", "[3] Registering new user...")
            val signupParams = mapOf(
                "phoneNumber" to testPhoneNumber,
                "password" to testPassword,
                "salesRepresentative" to "Self"
            )
            networkController.callUnifiedApi(this, "auth", "signup", signupParams, token = tempToken)
            Log.d("API_TEST_VERIFY", "    ✓ Signup Successful.")

            Log.d("API_TEST_VERIFY", "[4] Signing in...")
            val signinParams = mapOf("phoneNumber" to testPhoneNumber, "password" to testPassword)
            val signinRespObj = networkController.callUnifiedApi(this, "auth", "signin", signinParams)
            val jwtToken = when (signinRespObj) {
                is JSONArray -> if (signinRespObj.length() > 0) signinRespObj.getJSONObject(0).optString("token") else throw Exception("Signin response invalid")
                is org.json.JSONObject -> signinRespObj.optString("token")
                else -> throw Exception("Signin response invalid")
            }
            Log.d("API_TEST_VERIFY", "    ✓ Signin Successful.")

            Log.d("API_TEST_VERIFY", "[5] Registering new tablet...")
            val testTablet = TabletInformation(
                id = -1,
                tableName = "Test Tablet 99",
                model = "Model-X",
                dimension = 13,
                tabletUsage = "order",
                tabletPowerStatus = "ON",
                battery = 95,
                deviceInformation = "brightness:80",
                tabletType = 1,
                lastBackupDatetime = "2026-05-22 12:00:00",
                displaySkip = 0,
                mealPeriodEventText = "DONE",
                serviceFeeRate = 2,
                taxRate = 2
            )
            // The cast throws if the call returns anything but a String, which ends the run as a
            // failure.
            val registerResp = networkController.registerTablet(this, jwtToken, testTablet) as String
            Log.d("API_TEST_VERIFY", "    ✓ Register response: $registerResp")
            // getInt throws if the response has no numeric "id", so steps 6 to 9 are skipped.
            val registeredTabletId = org.json.JSONObject(registerResp).getInt("id")
            Log.d("API_TEST_VERIFY", "    ✓ New Tablet ID: $registeredTabletId")

            Log.d("API_TEST_VERIFY", "[6] Verifying tablet registration status...")
            var verifiedTabletName = ""
            var verifiedErrMsg: String? = null
            networkController.verificationTabletRegistration(
                this,
                jwtToken,
                registeredTabletId,
                { verifiedTabletName = it },
                { msg -> verifiedErrMsg = msg }
            )
            // Both checks read values set by the callbacks above; if neither callback has run, the
            // name is still empty and the second check fails.
            if (verifiedErrMsg != null) throw Exception("Tablet verification failed callback: $verifiedErrMsg")
            if (verifiedTabletName != "Test Tablet 99") throw Exception("Expected TabletName 'Test Tablet 99', got '$verifiedTabletName'")
            Log.d("API_TEST_VERIFY", "    ✓ Verified tablet name: $verifiedTabletName")

            Log.d("API_TEST_VERIFY", "[7] Updating tablet dimensions...")
            val dimRespObj = networkController.updateTabletDimension(this, jwtToken, "3x4") as String
            Log.d("API_TEST_VERIFY", "    ✓ Dimension update response: $dimRespObj")

            Log.d("API_TEST_VERIFY", "[8] Deleting tablet...")
            // Deletion reuses registerTablet with the "yes" flag, so the tablet keeps its fields
            // but must carry the server id instead of -1.
            val deleteTabletObj = testTablet.copy(id = registeredTabletId)
            val deleteRespObj = networkController.registerTablet(this, jwtToken, deleteTabletObj, "yes") as String
            Log.d("API_TEST_VERIFY", "    ✓ Delete response: $deleteRespObj")

            Log.d("API_TEST_VERIFY", "[9] Cleaning up user (Withdrawal)...")
            val withdrawParams = mapOf("phoneNumber" to testPhoneNumber, "password" to testPassword)
            networkController.callUnifiedApi(this, "auth", "withdraw", withdrawParams)
            Log.d("API_TEST_VERIFY", "    ✓ Cleanup Successful. User withdrawn.")

            Log.d("API_TEST_VERIFY", "=== Phase 3 Tablet & Device Management Test PASSED ===")
        } catch (e: Exception) {
            Log.e("API_TEST_VERIFY", "❌ Phase 3 Test FAILED: ${e.message}", e)
        }
    }

}
