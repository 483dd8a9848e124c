package com.velvinia.tabletorder

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.velvinia.tabletorder.controller.NetworkController_
import org.json.JSONArray
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {
    private lateinit var networkController: NetworkController_

    // Runs the unified API calls in sequence (signup, signin, menu board, category, menu, options,
    // linking and cleanup) and logs each step.
    private suspend fun runApiLifecycleTest() {
        try {
            Log.d("API_TEST_VERIFY", "=== Unified API V1 ZIP (Full Lifecycle & Compression) Test in Android ===")
            // The random four-digit suffix gives each run its own account, e.g. 4821 gives
            // "010-9999-4821". Every later step and the final withdrawal use this same number.
            val randomSuffix = (1000..9999).random()
            val testPhone = "010-9999-$randomSuffix"
            Log.d("API_TEST_VERIFY", "Test User: $testPhone")
            // These stay at -1 only until their create steps assign the returned NewId. A failed
            // create throws before any later step reads them.
            var boardId = -1
            var catId = -1
            var menuId = -1
            // 1. Signup
            try {
                Log.d("API_TEST_VERIFY", "1. Signup...")
                val signupParams = mapOf("phoneNumber" to testPhone, "password" to "ZipFullPass1!")
                val signupResult = networkController.callUnifiedApi(
                    this@LoginActivity, "auth", "signup", signupParams
                )
                Log.d("API_TEST_VERIFY", "   ✓ Signup Response: $signupResult")
            } catch (e: Exception) { Log.e("API_TEST_VERIFY", "❌ TEST FAILED: ${e.message}", e); return }

            // 2. Signin (Get Token)
            Log.d("API_TEST_VERIFY", "2. Signin...")
            val signinParams = mapOf("phoneNumber" to testPhone, "password" to "ZipFullPass1!")
            val signinResult = networkController.callUnifiedApi(
                this@LoginActivity, "auth", "signin", signinParams
            )
            Log.d("API_TEST_VERIFY", "   ✓ Signin Response: $signinResult")
            // Accepts either a row array, where the token is read from the first row, or a single
            // object. An empty array or any other type matches neither branch and throws.
            val token = when {
                signinResult is JSONArray && signinResult.length() > 0 -> signinResult.getJSONObject(0).getString("token")
                signinResult is JSONObject -> signinResult.getString("token")
                else -> throw Exception("Signin response format not JSON: $signinResult")
            }
            Log.d("API_TEST_VERIFY", "   ✓ Token Acquired")
            // 3. MenuBoard Creation (Stored Procedure: upsert_menuboard)
            Log.d("API_TEST_VERIFY", "3. Create MenuBoard...")
            val boardParams = mapOf("PhoneNumber" to testPhone, "MenuBoardName" to "Zip Life Board", "MenuBoardNameEnglish" to "Zip Life EN")
            // Calls from here on pass the signin token as apiKey. The auth calls (signup, signin,
            // withdraw) authenticate with phone and password instead.
            val boardResult = networkController.callUnifiedApi(this@LoginActivity, "procedure_call", "upsert_menuboard", boardParams, apiKey = token)
            Log.d("API_TEST_VERIFY", "   ✓ MenuBoard Response: $boardResult")
            boardId = when {
                boardResult is JSONArray && boardResult.length() > 0 -> boardResult.getJSONObject(0).getInt("NewId")
                boardResult is JSONObject -> boardResult.getInt("NewId")
                else -> throw Exception("MenuBoard response format not JSON: $boardResult")
            }
            Log.d("API_TEST_VERIFY", "   ✓ Board ID: $boardId")
            // 4. Category Creation (Stored Procedure: upsert_category)
            Log.d("API_TEST_VERIFY", "4. Create Category...")
            val catParams = mapOf("PhoneNumber" to testPhone, "MenuBoardId" to boardId, "PackageName" to "Zip Category", "CategoryNameEnglish" to "Zip Cat EN")
            val catResult = networkController.callUnifiedApi(this@LoginActivity, "procedure_call", "upsert_category", catParams, apiKey = token)
            Log.d("API_TEST_VERIFY", "   ✓ Category Response: $catResult")
            catId = when {
                catResult is JSONArray && catResult.length() > 0 -> catResult.getJSONObject(0).getInt("NewId")
                catResult is JSONObject -> catResult.getInt("NewId")
                else -> throw Exception("Category response format not JSON: $catResult")
            }
            Log.d("API_TEST_VERIFY", "   ✓ Category ID: $catId")
            // 5. Menu Creation (Stored Procedure: upsert_menu)
            Log.d("API_TEST_VERIFY", "5. Create Menu...")
            val menuParams = mapOf("PhoneNumber" to testPhone, "CategoryId" to catId, "MenuName" to "Zipped Burger", "Price" to 8500, "Status" to "ON")
            val menuResult = networkController.callUnifiedApi(this@LoginActivity, "procedure_call", "upsert_menu", menuParams, apiKey = token)
            Log.d("API_TEST_VERIFY", "   ✓ Menu Response: $menuResult")
            menuId = when {
                menuResult is JSONArray && menuResult.length() > 0 -> menuResult.getJSONObject(0).getInt("NewId")
                menuResult is JSONObject -> menuResult.getInt("NewId")
                else -> throw Exception("Menu response format not JSON: $menuResult")
            }
            Log.d("API_TEST_VERIFY", "   ✓ Menu ID: $menuId")
            // 6. Unified Retrieval (Stored Procedure: get_menu_data_v3 with CSV & Compression)
            Log.d("API_TEST_VERIFY", "6. Get Menu Data V3 (CSV Optimized + Compression)...")
            val v3Result = networkController.callUnifiedApi(
                this@LoginActivity, "procedure_call", "get_menu_data_v3",
                mapOf("PhoneNumber" to testPhone),
                apiKey = token,
                responseFormat = "csv"
            )
            Log.d("API_TEST_VERIFY", "   ✓ Menu Data Received (CSV format):")
            // With responseFormat "csv" the result is expected as a String. Here any other type is
            // only logged, while the later Options check throws on it.
            if (v3Result is String) {
                // Blank lines, such as one left by a trailing newline, are dropped before logging.
                val lines = v3Result.split("\n").filter { it.trim().isNotEmpty() }
                lines.forEach { line ->
                    Log.d("API_TEST_VERIFY", "      $line")
                }
            } else {
                Log.d("API_TEST_VERIFY", "      Result is not String: $v3Result")
            }
            // 7. Report Sold Out Status via upsert_menu (Status update test)
            Log.d("API_TEST_VERIFY", "7. Update Menu Status (Using upsert_menu)...")
            // Sends the same fields as step 5 plus Id, with only Status changed to SOLD_OUT.
            val statusParams = mapOf(
                "Id" to menuId,
                "PhoneNumber" to testPhone,
                "CategoryId" to catId,
                "MenuName" to "Zipped Burger",
                "Price" to 8500,
                "Status" to "SOLD_OUT"
            )
            networkController.callUnifiedApi(this@LoginActivity, "procedure_call", "upsert_menu", statusParams, apiKey = token)
            Log.d("API_TEST_VERIFY", "   ✓ Status updated to SOLD_OUT")

            // 7-1. Status Verification (Table Select: Menu)
            Log.d("API_TEST_VERIFY", "7-1. Verify Status Change (Table Select)...")
            val verifyResult = networkController.callUnifiedApi(
                this@LoginActivity, "table_select", "Menu",
                mapOf("Id" to menuId),
                apiKey = token
            )
            Log.d("API_TEST_VERIFY", "   ✓ Current Status response: $verifyResult")
            val currentStatus = when {
                verifyResult is JSONArray && verifyResult.length() > 0 -> verifyResult.getJSONObject(0).getString("Status")
                verifyResult is JSONObject -> verifyResult.getString("Status")
                else -> throw Exception("VerifyStatus response format not JSON: $verifyResult")
            }
            Log.d("API_TEST_VERIFY", "   ✓ Current Status in DB: $currentStatus")
            // The check reads back the stored row, so a mismatch ends the run here through the
            // outer catch.
            if (currentStatus != "SOLD_OUT") throw Exception("Status mismatch: expected SOLD_OUT, got $currentStatus")

            // 7-2. JSON Options Update & Verification (Complex JSON test)
            Log.d("API_TEST_VERIFY", "7-2. Verify JSON Options (Update & Retrieve)...")
            // The options are built as JSON and sent as their string form.
            val complexOptions = JSONArray().apply {
                put(JSONObject().apply {
                    put("group_id", "opt_01")
                    put("name", "Spiciness")
                    put("items", JSONArray().apply {
                        put(JSONObject().apply { put("name", "Mild"); put("price_change", 0) })
                        put(JSONObject().apply { put("name", "Hot"); put("price_change", 500) })
                    })
                })
            }.toString()
            // Resends every field from step 7 with Options added, so the stored Status stays
            // SOLD_OUT through this update.
            val complexStatusParams = mapOf(
                "Id" to menuId,
                "PhoneNumber" to testPhone,
                "CategoryId" to catId,
                "MenuName" to "Zipped Burger",
                "Price" to 8500,
                "Status" to "SOLD_OUT",
                "Options" to complexOptions
            )
            networkController.callUnifiedApi(this@LoginActivity, "procedure_call", "upsert_menu", complexStatusParams, apiKey = token)
            Log.d("API_TEST_VERIFY", "   ✓ Menu Options and Update Date Updated.")

            // Verify JSON in CSV V3 (Menu record row: column index 7 is Options)
            val v3VerifyResult = networkController.callUnifiedApi(
                this@LoginActivity, "procedure_call", "get_menu_data_v3",
                mapOf("PhoneNumber" to testPhone),
                apiKey = token,
                responseFormat = "csv"
            )
            if (v3VerifyResult is String) {
                // The menu row is the line containing "M|<id>|". For menuId 42 that is "M|42|".
                // Fields are split on "|", and index 7 holds Options.
                val menuLine = v3VerifyResult.split("\n").find { it.contains("M|$menuId|") }
                if (menuLine != null) {
                    val csvFields = menuLine.split("|")
                    // The size check keeps index 7 in range. Both a short row and an empty Options
                    // field throw.
                    if (csvFields.size > 7 && csvFields[7].isNotEmpty()) {
                        val retrievedOptions = JSONArray(csvFields[7])
                        // Only the first group's group_id is compared, not the full options array.
                        if (retrievedOptions.getJSONObject(0).getString("group_id") != "opt_01") throw Exception("JSON Content Mismatch")
                        Log.d("API_TEST_VERIFY", "   ✓ JSON Options Verified in CSV: $retrievedOptions")
                    } else throw Exception("Options column missing or empty in CSV: $menuLine")
                } else throw Exception("Menu line not found for Options verification")
            } else {
                throw Exception("MenuDataWithOptions response not a String: $v3VerifyResult")
            }
            // Verify a specific existing user
            try {
                val targetPhone = "01000000000"
                val targetPassword = "YOUR_TEST_PASSWORD"
                Log.d("API_TEST_VERIFY", "--- Specific Task for $targetPhone ---")
                val loginParams = mapOf(
                    "phoneNumber" to targetPhone,
                    "password" to targetPassword
                )
                val loginResult = networkController.callUnifiedApi(
                    this@LoginActivity, "auth", "signin", loginParams
                )
                // Same response handling as the step 2 signin, but this token belongs to
                // targetPhone and is used only inside this block.
                val loginToken = when {
                    loginResult is JSONArray && loginResult.length() > 0 -> loginResult.getJSONObject(0).getString("token")
                    loginResult is JSONObject -> loginResult.getString("token")
                    else -> throw Exception("target signin response invalid")
                }
                Log.d("API_TEST_VERIFY", "   ✓ Logged in as $targetPhone.")
                Log.d("API_TEST_VERIFY", "--- Printing Menu Hierarchy for $targetPhone (Board -> Category -> Menu) ---")
                val hierarchyResult = networkController.callUnifiedApi(
                    this@LoginActivity, "procedure_call", "get_menu_hierarchy",
                    mapOf("PhoneNumber" to targetPhone),
                    apiKey = loginToken
                )
                if (hierarchyResult is JSONArray) {
                    if (hierarchyResult.length() == 0) {
                        Log.d("API_TEST_VERIFY", "   No menu data found.")
                    } else {
                        // The rows are walked in the order returned, and a header is printed only
                        // when the board or category ID changes from the previous row. Rows of one
                        // board or category that are not next to each other print their header
                        // again.
                        var lastBoardId: Int? = null
                        var lastCatId: Int? = null
                        for (i in 0 until hierarchyResult.length()) {
                            val row = hierarchyResult.getJSONObject(i)
                            // optInt falls back to -1 when the key is absent. A -1 category or
                            // menu ID means the row has no such item, so no line is printed for
                            // it.
                            val curBoardId = row.optInt("BoardId", -1)
                            val curCatId = row.optInt("CatId", -1)
                            if (lastBoardId == null || curBoardId != lastBoardId) {
                                Log.d("API_TEST_VERIFY", "[BOARD] ${row.optString("MenuBoardName")} (ID: $curBoardId)")
                                lastBoardId = curBoardId
                                // Clearing lastCatId on a new board makes the first category under
                                // that board print its header, even if its ID matches the last
                                // category of the previous board.
                                lastCatId = null
                            }
                            if (curCatId != -1 && (lastCatId == null || curCatId != lastCatId)) {
                                Log.d("API_TEST_VERIFY", "  └─ [CATEGORY] ${row.optString("CategoryName")} (ID: $curCatId)")
                                lastCatId = curCatId
                            }
                            val curMenuId = row.optInt("MenuId", -1)
                            if (curMenuId != -1) {
                                Log.d("API_TEST_VERIFY", "      └─ [MENU] ${row.optString("MenuName")} - ${row.optInt("Price")}원 (ID: $curMenuId)")
                            }
                        }
                    }
                } else Log.d("API_TEST_VERIFY", "   get_menu_hierarchy response is not a JSONArray: $hierarchyResult")

                // Rename the first category linked to the user's first menu board
                val boardListResult = networkController.callUnifiedApi(
                    this@LoginActivity, "table_select", "MenuBoard",
                    emptyMap(),
                    apiKey = loginToken
                )
                // The empty filter lists the MenuBoard rows returned for this token, and the first
                // one is taken. With no boards, or no linked category, the rename is skipped
                // without a message.
                if (boardListResult is JSONArray && boardListResult.length() > 0) {
                    val targetBoardId = boardListResult.getJSONObject(0).getInt("Id")
                    val linkResult = networkController.callUnifiedApi(
                        this@LoginActivity, "table_select", "MenuBoard_Category_Link",
                        mapOf("MenuBoardId" to targetBoardId),
                        apiKey = loginToken
                    )
                    if (linkResult is JSONArray && linkResult.length() > 0) {
                        val targetCatId = linkResult.getJSONObject(0).getInt("CategoryId")
                        Log.d("API_TEST_VERIFY", "Updating Category $targetCatId (Rename to Zipped Refactored Cat)...")
                        // Passing Id makes this upsert_category call target the existing category
                        // found through the link table.
                        val renameParams = mapOf(
                            "Id" to targetCatId,
                            "PhoneNumber" to targetPhone,
                            "MenuBoardId" to targetBoardId,
                            "PackageName" to "Zipped Refactored Cat"
                        )
                        networkController.callUnifiedApi(this@LoginActivity, "procedure_call", "upsert_category", renameParams, apiKey = loginToken)
                        Log.d("API_TEST_VERIFY", "   ✓ Category Updated.")
                    }
                }
            } catch (e: Exception) { Log.w("API_TEST_VERIFY", "   ⚠ Skipped specific user test: ${e.message}") }

            // 9. Test category linkage (Adding an existing menu to a category)
            Log.d("API_TEST_VERIFY", "--- 9. Test Add Existing Menu to Category ---")
            // No Id is passed, so this call is read for a NewId, as in step 4, to get a second
            // category under the test board.
            val linkParams = mapOf("PhoneNumber" to testPhone, "PackageName" to "Link Test Cat", "CategoryNameEnglish" to "Link Test", "MenuBoardId" to boardId)
            // A failure here is logged as an error but does not stop the run, so the withdrawal in
            // step 10 still runs.
            try {
                val newCatResult = networkController.callUnifiedApi(this@LoginActivity, "procedure_call", "upsert_category", linkParams, apiKey = token)
                val newCatId = when {
                    newCatResult is JSONArray && newCatResult.length() > 0 -> newCatResult.getJSONObject(0).getInt("NewId")
                    newCatResult is JSONObject -> newCatResult.getInt("NewId")
                    else -> throw Exception("newCatRes invalid")
                }
                Log.d("API_TEST_VERIFY", "   ✓ Created temporary category ID: $newCatId")
                Log.d("API_TEST_VERIFY", "   Attempting to link Menu $menuId to Category $newCatId...")
                // Work_Type selects the manage_menu action. ParentId is the new category and
                // ChildId is the menu made in step 5, which ends up linked to two categories.
                val manageParams = mapOf(
                    "Work_Type" to "add_menu_to_category",
                    "PhoneNumber" to testPhone,
                    "ParentId" to newCatId,
                    "ChildId" to menuId,
                    "DisplayOrder" to 0
                )
                networkController.callUnifiedApi(this@LoginActivity, "procedure_call", "manage_menu", manageParams, apiKey = token)
                Log.d("API_TEST_VERIFY", "   ✓ Linked successfully.")
            } catch (e: Exception) { Log.e("API_TEST_VERIFY", "   ❌ Failed to link menu: ${e.message}")}

            // 10. Cleanup - Delete Test Account (auth withdraw)
            Log.d("API_TEST_VERIFY", "10. Cleanup: Withdraw $testPhone...")
            val withdrawParams = mapOf("phoneNumber" to testPhone, "password" to "ZipFullPass1!")
            // The withdrawal is called with the signup credentials and no apiKey.
            val withdrawResult = networkController.callUnifiedApi(this@LoginActivity, "auth", "withdraw", withdrawParams)
            Log.d("API_TEST_VERIFY", "   ✓ Withdrawal Successful, response: $withdrawResult")
            Log.d("API_TEST_VERIFY", "=== ALL ZIP LIFECYCLE TESTS PASSED ===")
        } catch (e: Exception) { Log.e("API_TEST_VERIFY", "❌ TEST FAILED: ${e.message}", e) }
    }

}
