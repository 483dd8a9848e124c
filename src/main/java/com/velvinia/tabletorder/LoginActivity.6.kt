package com.velvinia.tabletorder

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.controller.NetworkController_
import org.json.JSONArray
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {

    private lateinit var networkController: NetworkController_

    /**
     * 주문 및 장바구니 처리 연동 통합 테스트 (Phase 2)
     */
    private suspend fun runPhase2Test() {
        Log.d("API_TEST_VERIFY", "=== Starting Phase 2 Order & Cart Processing Test ===")

        // The four-digit suffix keeps the number in the usual shape, for example 010-9999-4821.
        // Only 9000 values are possible, so separate runs can draw the same number.
        val randomSuffix = (1000..9999).random()
        val testPhone = "010-9999-$randomSuffix"
        Log.d("API_TEST_VERIFY", "[TEST] Generated Phone Number: $testPhone")
        val testPassword = "OrderTestPass1!"

        try {
            // 1. SMS 인증코드 요청 (sms_request)
            Log.d("API_TEST_VERIFY", "[1] Requesting SMS code for sign up...")
            val smsRequestResponse = networkController.callUnifiedApi(
                context = this,
                apiCallType = "auth",
                endpoint = "sms_request",
                payload = mapOf(
                    "phoneNumber" to testPhone,
                    "reason" to "new_user"
                )
            )

            // The server may answer with an array of rows or a single object, so both shapes are
            // read. An empty array falls through to null and is rejected below.
            val devAuthCode = if (smsRequestResponse is JSONArray && smsRequestResponse.length() > 0) {
                smsRequestResponse.getJSONObject(0).optString("devAuthCode")
            } else if (smsRequestResponse is JSONObject) {
                smsRequestResponse.optString("devAuthCode")
            } else null

            // optString returns an empty string when the key is missing, so an empty value is
            // treated the same as an absent one.
            if (devAuthCode.isNullOrEmpty()) throw Exception("Local bypass verification code not found in response.")
            Log.d("API_TEST_VERIFY", "    ✓ Code received (local bypass): $devAuthCode")

            // 2. SMS 인증코드 검증 (sms_verify)
            Log.d("API_TEST_VERIFY", "[2] Verifying SMS code...")
            val smsVerifyResponse = networkController.callUnifiedApi(
                context = this,
                apiCallType = "auth",
                endpoint = "sms_verify",
                payload = mapOf(
                    "phoneNumber" to testPhone,
                    "authCode" to devAuthCode
                )
            )

            // Any shape other than a non-empty array or an object throws here. Those failures are
            // reported by the catch at the end of this method.
            val smsToken = when {
                smsVerifyResponse is JSONArray && smsVerifyResponse.length() > 0 -> {
                    smsVerifyResponse.getJSONObject(0).optString("token")
                }
                smsVerifyResponse is JSONObject -> smsVerifyResponse.optString("token")
                else -> throw Exception("Verify response format invalid")
            }
            if (smsToken.isNullOrEmpty()) throw Exception("SMS verification token not returned.")
            Log.d("API_TEST_VERIFY", "    ✓ SMS verified successfully. SMS JWT Token received.")

            // 3. 회원가입 (signup)
            Log.d("API_TEST_VERIFY", "[3] Registering new user...")
            // Signup is authorised with the SMS token, not a session token. The session token only
            // exists after signin in the next step.
            networkController.callUnifiedApi(
                context = this,
                apiCallType = "auth",
                endpoint = "signup",
                payload = mapOf(
                    "phoneNumber" to testPhone,
                    "password" to testPassword,
                    "salesRepresentative" to "Self"
                ),
                sessionToken = smsToken
            )
            Log.d("API_TEST_VERIFY", "    ✓ Signup Successful.")

            // 4. 로그인 (signin)
            Log.d("API_TEST_VERIFY", "[4] Signing in with new user...")
            val signinResponse = networkController.callUnifiedApi(
                context = this,
                apiCallType = "auth",
                endpoint = "signin",
                payload = mapOf(
                    "phoneNumber" to testPhone,
                    "password" to testPassword
                )
            )

            // From here on every call uses this signin token instead of the SMS token.
            val sessionToken = when {
                signinResponse is JSONArray && signinResponse.length() > 0 -> {
                    signinResponse.getJSONObject(0).optString("token")
                }
                signinResponse is JSONObject -> signinResponse.optString("token")
                else -> throw Exception("Signin response invalid")
            }
            if (sessionToken.isNullOrEmpty()) throw Exception("Signin failed. No session token returned.")
            Log.d("API_TEST_VERIFY", "    ✓ Signin Successful. Session JWT Token received.")

            // 5. 가게 및 메뉴 데이터 생성 (MenuBoard, Category, Menu)
            Log.d("API_TEST_VERIFY", "[5] Creating MenuBoard...")
            val upsertBoardResponse = networkController.callUnifiedApi(
                context = this,
                apiCallType = "procedure_call",
                endpoint = "upsert_menuboard",
                payload = mapOf(
                    "PhoneNumber" to testPhone,
                    "MenuBoardName" to "Order Test Board",
                    "MenuBoardNameEnglish" to "Order Test Board EN"
                ),
                sessionToken = sessionToken
            )
            // optInt yields 0 when NewId is absent. A missing ID is therefore not rejected here,
            // and 0 is passed to the category step.
            val newMenuBoardId = when {
                upsertBoardResponse is JSONArray && upsertBoardResponse.length() > 0 -> upsertBoardResponse.getJSONObject(0).optInt("NewId")
                upsertBoardResponse is JSONObject -> upsertBoardResponse.optInt("NewId")
                else -> throw Exception("Failed to get board ID")
            }
            Log.d("API_TEST_VERIFY", "    ✓ MenuBoard created (ID: $newMenuBoardId)")

            Log.d("API_TEST_VERIFY", "[6] Creating Category...")
            val upsertCatResponse = networkController.callUnifiedApi(
                context = this,
                apiCallType = "procedure_call",
                endpoint = "upsert_category",
                payload = mapOf(
                    "PhoneNumber" to testPhone,
                    "MenuBoardId" to newMenuBoardId,
                    "PackageName" to "Order Test Category",
                    "CategoryNameEnglish" to "Order Test Category EN"
                ),
                sessionToken = sessionToken
            )
            // The same rule applies as for the board: a missing NewId becomes 0 and is sent to the
            // menu step.
            val newCategoryId = when {
                upsertCatResponse is JSONArray && upsertCatResponse.length() > 0 -> upsertCatResponse.getJSONObject(0).optInt("NewId")
                upsertCatResponse is JSONObject -> upsertCatResponse.optInt("NewId")
                else -> throw Exception("Failed to get category ID")
            }
            Log.d("API_TEST_VERIFY", "    ✓ Category created (ID: $newCategoryId)")

            Log.d("API_TEST_VERIFY", "[7] Creating Menu...")
            val upsertMenuResponse = networkController.callUnifiedApi(
                context = this,
                apiCallType = "procedure_call",
                endpoint = "upsert_menu",
                payload = mapOf(
                    "PhoneNumber" to testPhone,
                    "CategoryId" to newCategoryId,
                    "MenuName" to "Test Burger",
                    "Price" to 9500,
                    "Status" to "ON"
                ),
                sessionToken = sessionToken
            )
            val newMenuId = when {
                upsertMenuResponse is JSONArray && upsertMenuResponse.length() > 0 -> upsertMenuResponse.getJSONObject(0).optInt("NewId")
                upsertMenuResponse is JSONObject -> upsertMenuResponse.optInt("NewId")
                else -> throw Exception("Failed to get menu ID")
            }
            Log.d("API_TEST_VERIFY", "    ✓ Menu created (ID: $newMenuId)")

            // 6. 장바구니 상태 아이템 구성 및 주문 실행 (make_Order)
            Log.d("API_TEST_VERIFY", "[8] Placing order...")
            val cartItem = CartItem(
                menuitem = MenuItem(
                    menuId = newMenuId,
                    name_korean = "Test Burger",
                    name_english = "Test Burger EN",
                    price = 9500,
                    "",
                    "",
                    "",
                    "ON"
                ),
                amount = 2,
                option_korean = "9500",
                option_price = 9500,
                option_english = "",
                userRequestMessage = "No pickles"
            )

            // The total must match the cart contents: 2 items at 9500 each gives 19000.
            val orderResponse = networkController.make_Order(
                context = this,
                jwtToken = sessionToken,
                option = -1,
                storeId = 1,
                tableNo = "Tablet-01",
                orderStatus = "new_order",
                menuList = listOf(cartItem),
                currentTotalPrice = 19000 // 9500 * 2
            )
            Log.d("API_TEST_VERIFY", "    make_Order response: $orderResponse")

            // 생성된 주문의 ID 파싱 (NewId)
            val responseJson = JSONArray(orderResponse)
            // This throws if the reply is not a JSON array or the array is empty. The catch below
            // turns that into a test failure.
            val createdOrderId = responseJson.getJSONObject(0).optInt("NewId")
            Log.d("API_TEST_VERIFY", "    ✓ Order placed successfully (ID: $createdOrderId)")


            // 7. 주문 내역 CSV 조회 (getOrderHistory)
            Log.d("API_TEST_VERIFY", "[9] Fetching order history (CSV)...")
            // The fixed date range must include the day the order was just placed. Otherwise the
            // ID check below fails.
            val historyCsvResponse = networkController.getOrderHistory(
                context = this,
                sessionToken = sessionToken,
                startDd = "2020-01-01",
                endDt = "2030-12-31",
                totalRow = "1"
            )
            Log.d("API_TEST_VERIFY", "    ✓ CSV response received (first 300 chars):")
            // take(300) logs a short response in full and cuts a longer one at 300 characters.
            Log.d("API_TEST_VERIFY", historyCsvResponse.take(300))

            // 방금 생성한 주문 ID가 반환된 CSV 문자열에 포함되어 있는지 검증
            if (historyCsvResponse.contains(createdOrderId.toString())) {
                Log.d("API_TEST_VERIFY", "    ✓ Success: Order ID $createdOrderId verified in CSV data.")
            } else {
                throw Exception("Order ID $createdOrderId not found in CSV response!")
            }


            // 8. 정리 및 탈퇴 (Withdraw)
            Log.d("API_TEST_VERIFY", "[10] Cleaning up (Withdrawal)...")
            // Withdrawal runs only after every earlier step has passed. An exception jumps
            // straight to the catch, and the new user stays registered.
            networkController.callUnifiedApi(
                context = this,
                apiCallType = "auth",
                endpoint = "withdraw",
                payload = mapOf(
                    "phoneNumber" to testPhone,
                    "password" to testPassword
                )
            )
            Log.d("API_TEST_VERIFY", "    ✓ Cleanup Successful. User withdrawn.")
            Log.d("API_TEST_VERIFY", "=== Phase 2 Order & Cart Processing Test PASSED ===")

        } catch (e: Exception) {
            // Every step reports failure by throwing, so this is the only place where a failed run
            // is logged.
            Log.e("API_TEST_VERIFY", "❌ Phase 2 Test FAILED: ${e.message}", e)
        }
    }
}
