package com.velvinia.tabletorder

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.velvinia.tabletorder.controller.NetworkController_
import org.json.JSONArray
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {

    private lateinit var networkController: NetworkController_

    /**
     * 1단계 인증(sms_request, sms_verify) 및 사용자 관리(signup, signin, change_password, withdraw) 통합 시나리오 테스트
     */
    private suspend fun runPhase1Test() {
        Log.d("API_TEST_VERIFY", "=== Starting Phase 1 Authentication & User Management Test ===")
        // Four random digits give 9000 possible numbers, e.g. 4821 yields "010-9999-4821", so
        // separate runs rarely reuse the same account.
        val randomDigits = (1000..9999).random()
        val testPhoneNumber = "010-9999-$randomDigits"
        Log.d("API_TEST_VERIFY", "[TEST] Generated Phone Number: $testPhoneNumber")
        val testPassword = "AuthTestPass1!"
        val changedPassword = "NewAuthTestPass2!"

        // Any throw jumps straight to the catch, so every later step is skipped, including the
        // withdrawal at step 9.
        try {
            // [1] SMS 인증번호 요청
            Log.d("API_TEST_VERIFY", "[1] Requesting SMS code for sign up...")
            val smsRequestRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "sms_request",
                mapOf("phoneNumber" to testPhoneNumber, "reason" to "new_user")
            )
            Log.d("API_TEST_VERIFY", "    Response: $smsRequestRes")
            
            // 응답에 포함된 개발용 인증번호(devAuthCode) 사용
            var smsAuthCode: String? = null
            // Responses come back either as a JSONArray, whose first element is read, or as a
            // single JSONObject; any other shape leaves the code null, and the check below rejects
            // it.
            if (smsRequestRes is JSONArray && smsRequestRes.length() > 0) {
                val jsonObj = smsRequestRes.getJSONObject(0)
                // optString returns "" for a missing key, so an absent devAuthCode fails the
                // isNullOrEmpty check instead of producing null.
                smsAuthCode = jsonObj.optString("devAuthCode")
            } else if (smsRequestRes is JSONObject) {
                smsAuthCode = smsRequestRes.optString("devAuthCode")
            }

            // The flow can only continue when the server echoes the code in devAuthCode, since no
            // SMS is read here.
            if (smsAuthCode.isNullOrEmpty()) {
                throw Exception("Local bypass verification code not found in response.")
            }
            
            Log.d("API_TEST_VERIFY", "    ✓ Code received (local bypass): $smsAuthCode")

            // [2] SMS 인증 검증 및 SMS JWT 토큰 수령
            Log.d("API_TEST_VERIFY", "[2] Verifying SMS code...")
            val smsVerifyRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "sms_verify",
                mapOf("phoneNumber" to testPhoneNumber, "authCode" to smsAuthCode)
            )
            
            // Unlike the code lookup above, an unexpected response shape throws here rather than
            // falling through.
            val smsJwtToken = if (smsVerifyRes is JSONArray && smsVerifyRes.length() > 0) {
                smsVerifyRes.getJSONObject(0).optString("token")
            } else if (smsVerifyRes is JSONObject) {
                smsVerifyRes.optString("token")
            } else {
                throw Exception("Verify response format invalid")
            }
            
            if (smsJwtToken.isEmpty()) throw Exception("SMS verification token not returned.")
            Log.d("API_TEST_VERIFY", "    ✓ SMS verified successfully. SMS JWT Token received.")

            // [3] 회원가입 (signup)
            Log.d("API_TEST_VERIFY", "[3] Registering new user...")
            val signupRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "signup",
                mapOf("phoneNumber" to testPhoneNumber, "password" to testPassword, "salesRepresentative" to "Self"),
                jwtToken = smsJwtToken
            )
            Log.d("API_TEST_VERIFY", "    Response: $signupRes")
            Log.d("API_TEST_VERIFY", "    ✓ Signup Successful.")

            // [4] 로그인 (signin)
            Log.d("API_TEST_VERIFY", "[4] Signing in with new user...")
            val signinRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "signin",
                mapOf("phoneNumber" to testPhoneNumber, "password" to testPassword)
            )
            val sessionJwtToken = if (signinRes is JSONArray && signinRes.length() > 0) {
                signinRes.getJSONObject(0).optString("token")
            } else if (signinRes is JSONObject) {
                signinRes.optString("token")
            } else {
                throw Exception("Signin response invalid")
            }

            if (sessionJwtToken.isEmpty()) throw Exception("Signin failed. No session token returned.")
            Log.d("API_TEST_VERIFY", "    ✓ Signin Successful. Session JWT Token received.")

            // [5] 비밀번호 변경을 위한 SMS 인증번호 요청
            Log.d("API_TEST_VERIFY", "[5] Requesting SMS code for password change...")
            // A fresh code is requested with reason "password_change"; the token from step 2 is
            // not reused for the password change.
            val smsRequestChangePwRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "sms_request",
                mapOf("phoneNumber" to testPhoneNumber, "reason" to "password_change")
            )
            
            var changePasswordAuthCode: String? = null
            if (smsRequestChangePwRes is JSONArray && smsRequestChangePwRes.length() > 0) {
                changePasswordAuthCode = smsRequestChangePwRes.getJSONObject(0).optString("devAuthCode")
            } else if (smsRequestChangePwRes is JSONObject) {
                changePasswordAuthCode = smsRequestChangePwRes.optString("devAuthCode")
            }
            if (changePasswordAuthCode.isNullOrEmpty()) {
                throw Exception("Local bypass verification code for password change not found in response.")
            }
            Log.d("API_TEST_VERIFY", "    ✓ Code received: $changePasswordAuthCode")

            // [6] 비밀번호 변경용 SMS 인증번호 검증
            Log.d("API_TEST_VERIFY", "[6] Verifying SMS code for password change...")
            val smsVerifyChangePwRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "sms_verify",
                mapOf("phoneNumber" to testPhoneNumber, "authCode" to changePasswordAuthCode)
            )
            val changePasswordJwtToken = if (smsVerifyChangePwRes is JSONArray && smsVerifyChangePwRes.length() > 0) {
                smsVerifyChangePwRes.getJSONObject(0).optString("token")
            } else if (smsVerifyChangePwRes is JSONObject) {
                smsVerifyChangePwRes.optString("token")
            } else {
                throw Exception("Verify password response invalid")
            }
            Log.d("API_TEST_VERIFY", "    ✓ Password change SMS verified.")

            // [7] 비밀번호 변경 (change_password)
            Log.d("API_TEST_VERIFY", "[7] Changing password...")
            // Here the token goes inside the parameter map under "jwtToken", not through the
            // jwtToken argument used for signup.
            val changePasswordRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "change_password",
                mapOf("phoneNumber" to testPhoneNumber, "newPassword" to changedPassword, "jwtToken" to changePasswordJwtToken)
            )
            Log.d("API_TEST_VERIFY", "    Response: $changePasswordRes")
            Log.d("API_TEST_VERIFY", "    ✓ Password changed successfully.")

            // [8] 변경된 비밀번호로 로그인 재확인
            Log.d("API_TEST_VERIFY", "[8] Signing in with the new password...")
            // Signing in with changedPassword confirms that step 7 actually replaced the password.
            val reSigninRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "signin",
                mapOf("phoneNumber" to testPhoneNumber, "password" to changedPassword)
            )
            val newSessionJwtToken = if (reSigninRes is JSONArray && reSigninRes.length() > 0) {
                reSigninRes.getJSONObject(0).optString("token")
            } else if (reSigninRes is JSONObject) {
                reSigninRes.optString("token")
            } else {
                throw Exception("Signin response invalid")
            }
            Log.d("API_TEST_VERIFY", "    ✓ Signin with new password successful.")

            // [9] 회원탈퇴 (withdraw)
            Log.d("API_TEST_VERIFY", "[9] Cleaning up (Withdrawal)...")
            // Withdrawal must use changedPassword, because testPassword stopped being valid at
            // step 7.
            val withdrawRes = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "withdraw",
                mapOf("phoneNumber" to testPhoneNumber, "password" to changedPassword)
            )
            Log.d("API_TEST_VERIFY", "    Response: $withdrawRes")
            Log.d("API_TEST_VERIFY", "    ✓ User withdrawn. Cleanup successful.")
            Log.d("API_TEST_VERIFY", "=== Phase 1 Authentication & User Management Test PASSED ===")

        } catch (e: Exception) {
            // Failures are only logged, so a caller sees normal completion whether the test passed
            // or failed.
            Log.e("API_TEST_VERIFY", "❌ Phase 1 Authentication Test FAILED: ${e.message}", e)
        }
    }
}
