package com.velvinia.tabletorder

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.controller.AdVisibilityManager
import com.velvinia.tabletorder.controller.Utilitys_distress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : AppCompatActivity() {

    private lateinit var phone_number: EditText
    private lateinit var etPassword: EditText
    private lateinit var btnLogin: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var utilitysDistress: Utilitys_distress
    private var isLoginVisible = false

    private var jwtToken: String? = null
    private var userId: String? = null


    private fun login() {
        val phoneNumber = phone_number.text.toString()
        val password = etPassword.text.toString()

        lifecycleScope.launch {
            try {
                progressBar.visibility = View.VISIBLE
                btnLogin.isEnabled = false
                utilitysDistress.progressAnimation(
                    this@LoginActivity, arrayOf(
                        R.drawable.rounded_button_gray,
                        R.drawable.rounded_button_red,
                        R.drawable.rounded_button_white,
                        R.drawable.rounded_button_orange
                    )
                )
                val (token, id) = withContext(Dispatchers.IO) {
                    requestLogin(
                        applicationContext,
                        phoneNumber,
                        password
                    )
                }
                this@LoginActivity.jwtToken = token
                this@LoginActivity.userId = id

                // 광고 제어에 필요한 사용자 정보 및 등급 저장
                AdVisibilityManager.saveUserInfo(this@LoginActivity, phoneNumber, id)
                val accountTier = if (phoneNumber.endsWith("@company.example")) {
                    AdVisibilityManager.AccountTier.PREMIUM
                } else {
                    AdVisibilityManager.AccountTier.FREE
                }
                AdVisibilityManager.setAccountTier(this@LoginActivity, accountTier)

                Toast.makeText(this@LoginActivity, "로그인 성공", Toast.LENGTH_SHORT).show()
                android.util.Log.d("Login JWT Token", "length=${jwtToken!!.length}")
                android.util.Log.d("Login User ID", userId!!)

                // 요금제 조회 및 저장
                token?.let { jwtToken ->
                    if (jwtToken.isNotEmpty()) {
                        try {
                            val subInfo = withContext(Dispatchers.IO) {
                                loadSubscriptionInfo(applicationContext, jwtToken, phoneNumber)
                            }
                            // API 응답에서 'PlanType' 필드 가져오기
                            val plan = subInfo.optString("PlanType", "free")
                            val prefs = getSharedPreferences("tablet_order", MODE_PRIVATE)
                            prefs.edit().putString("subscription_plan", plan).apply()
                            android.util.Log.d("Login_Subscription", "User PlanType: $plan")
                        } catch (e: Exception) {
                            android.util.Log.e("Login_Subscription", "Failed to load subscription info", e)
                            // 실패 시 안전하게 free로 처리
                            val prefs = getSharedPreferences("tablet_order", MODE_PRIVATE)
                            prefs.edit().putString("subscription_plan", "free").apply()
                        }
                    }
                }


                // 로그인 정보 저장
                saveLoginData(phoneNumber, password)
                val modeSelectView = findViewById<LinearLayout>(R.id.mode_select_view)
                val loginFrameView = findViewById<LinearLayout>(R.id.login_frame_view)
                modeSelectView.visibility = View.VISIBLE
                loginFrameView.visibility = View.INVISIBLE
            } catch (e: Exception) {
                Toast.makeText(this@LoginActivity, e.message, Toast.LENGTH_SHORT).show()
            } finally {
                utilitysDistress.stopProgressAnimation(this@LoginActivity)
                progressBar.visibility = View.GONE
                btnLogin.isEnabled = true
            }
        }
    }

    private fun saveLoginData(phoneNumber: String, password: String) {
        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        with(prefs.edit()) {
            putString("phone_number", phoneNumber)
            putString("password", password)
            apply()
        }
    }

    private fun loadSavedLoginData() {
        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        val savedPhoneNumber = prefs.getString("phone_number", "")
        val savedPassword = prefs.getString("password", "")

        phone_number.setText(savedPhoneNumber)
        etPassword.setText(savedPassword)
    }

    private lateinit var googleSignInClient: com.google.android.gms.auth.api.signin.GoogleSignInClient

    private lateinit var googleSignInLauncher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>

    private fun setupGoogleSignIn() {
        val gso = com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso)

        googleSignInLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
             val completedTask = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(result.data)
             try {
                 val account = completedTask.getResult(com.google.android.gms.common.api.ApiException::class.java)
                 if (account != null) {
                     handleGoogleSignInSuccess(account)
                 }
             } catch (e: Exception) {
                 Log.e("GoogleSignIn", "Google sign in failed: ${e.message}", e)
                 Toast.makeText(this, "Google 로그인 실패: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
             }
        }
    }

    private fun signInWithGoogle() {
        val signInIntent = googleSignInClient.signInIntent
        googleSignInLauncher.launch(signInIntent)
    }

    private fun handleGoogleSignInSuccess(account: com.google.android.gms.auth.api.signin.GoogleSignInAccount) {
        val email = account.email ?: ""

        // UI 표시
        Toast.makeText(this, "환영합니다, ${account.displayName}!", Toast.LENGTH_SHORT).show()

        // 이메일을 phone_number 자리에 넣어 서버로 로그인 요청

        lifecycleScope.launch {
            progressBar.visibility = View.VISIBLE
            btnLogin.isEnabled = false

            try {
                // 이메일을 사용자 ID로 사용
                val (token, id) = withContext(Dispatchers.Default) {
                    requestLogin(applicationContext, email, "GOOGLE_SOCIAL_LOGIN") // 비밀번호 자리에 구분자
                }

                jwtToken = token
                userId = id

                // 로그인 성공 처리 (기존 로직 재사용)
                val accountTier = AdVisibilityManager.AccountTier.FREE
                AdVisibilityManager.setAccountTier(this@LoginActivity, accountTier)

                 // 추가 정보 저장 (구글 로그인용)
                 val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
                 prefs.edit().putBoolean("is_google_login", true).apply()


                 // 요금제 조회
                 try {
                     val subData = withContext(Dispatchers.Default) {
                         loadSubscriptionInfo(applicationContext, token, email)
                     }
                     val plan = subData.optString("PlanType", "free")
                     getSharedPreferences("tablet_order", MODE_PRIVATE).edit().putString("subscription_plan", plan).apply()
                 } catch (e: Exception) {
                     getSharedPreferences("tablet_order", MODE_PRIVATE).edit().putString("subscription_plan", "free").apply()
                 }

                 val modeSelectView = findViewById<LinearLayout>(R.id.mode_select_view)
                 val loginFrameView = findViewById<LinearLayout>(R.id.login_frame_view)
                 modeSelectView.visibility = View.VISIBLE
                 loginFrameView.visibility = View.INVISIBLE

            } catch (e: Exception) {
                Toast.makeText(this@LoginActivity, "서버 로그인 실패: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                progressBar.visibility = View.GONE
                btnLogin.isEnabled = true
            }
        }
    }
}
