/*
 * Picks which tablet ordering screen to open, and handles logout and account deletion from the
 * chooser. On creation it copies the token, user id and phone number from the launching intent. If
 * a fixed mode is saved in the "tablet_order" preferences, it skips the chooser and forwards those
 * extras straight to the matching order screen. Otherwise it shows the chooser layout and wires
 * the buttons. The companion-object handlers receive the activity as a parameter and reach its
 * private members through with(activity). Account deletion asks for confirmation first, then runs
 * as a coroutine in lifecycleScope.
 */
package com.velvinia.tabletorder

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.util.AppPreferenceManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class OrderModeSelectActivity : AppCompatActivity() {

    private lateinit var utilitysDistress: Utilitys_distress

    /**
     * These are read from the launching intent in onCreate and passed on unchanged to the order
     * and settings screens. Each stays null when its extra is absent.
     */
    private var jwtToken: String? = null
    private var userId: String? = null
    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 클릭 애니메이션 유틸 초기화
        utilitysDistress = Utilitys_distress()

        // This must happen before the fixed-mode check, because the screens launched there copy
        // these fields through passIntentExtras.
        jwtToken = intent.getStringExtra("jwtToken")
        userId = intent.getStringExtra("userId")
        phoneNumber = intent.getStringExtra("phoneNumber")

        // 저장된 고정 모드 값을 가져온다.
        val fixedMode = getSharedPreferences("tablet_order", MODE_PRIVATE)
            .getString("fixed_order_mode", null)
        Log.d("OrderModeSelect", "Fixed Mode: $fixedMode")
        // Any other value, including null when nothing was saved, falls through to the chooser.
        // Each matched branch returns before setContentView, so initViews never runs for an
        // activity that is already finishing.
        when (fixedMode) {
            "normal" -> {
                startOrderView()
                return
            }

            "easy" -> {
                startEasyOrderView()
                return
            }

            "phone" -> {
                startPhoneOrderView()
                return
            }
        }

        setContentView(R.layout.activity_order_mode_select)
        initViews()
    }

    private fun initViews() {
        // 1. 뷰 ID 매칭
        val btnNormal = findViewById<CardView>(R.id.card_normal_mode)
        val btnEasy = findViewById<CardView>(R.id.card_easy_mode)
        val btnLogout = findViewById<Button>(R.id.btn_logout) // 로그아웃 버튼
        val btnDeleteAccount = findViewById<Button>(R.id.btn_delete_account) // 회원 탈퇴 버튼

        // 설정 버튼 클릭 리스너
        val btnSettings = findViewById<Button>(R.id.btn_settings)
        // The integer is the only difference between these listener objects: settings gets 0,
        // normal 1, easy 2, logout 3 and delete account 4. The safe call skips wiring when the
        // layout lacks the button, while the two CardViews are used without it.
        btnSettings?.setOnClickListener(OrderModeSelectClickListener(this, 0))

        // 언어 변경 버튼 클릭 리스너
        val btnLangToggle = findViewById<Button>(R.id.btn_lang_toggle)
        val currentLang = AppPreferenceManager.getSavedLanguage(this)

        // 현재 언어 상태에 따른 버튼 텍스트 설정
        val isEnglish = currentLang == "en"
        // isEnglish is computed once at setup, so the toggle target is fixed. With "en" saved, a
        // tap always sends "ko"; any other saved value sends "en".
        btnLangToggle?.text = if (isEnglish) "🌐 한국어" else "🌐 English"

        btnLangToggle?.setOnClickListener {
            utilitysDistress.clickAnimate(it)
            // 언어 토글: 한국어면 영어로, 영어면 한국어로
            val newLang = if (isEnglish) "ko" else "en"
            AppPreferenceManager.applyAndSaveLanguage(this, newLang)
        }
        // 2. 클릭 리스너 설정
        btnNormal.setOnClickListener(OrderModeSelectClickListener(this, 1))

        btnEasy.setOnClickListener(OrderModeSelectClickListener(this, 2))

        // 로그아웃 버튼 리스너
        btnLogout?.setOnClickListener(OrderModeSelectClickListener(this, 3))

        // 회원 탈퇴 버튼 리스너
        btnDeleteAccount?.setOnClickListener(OrderModeSelectClickListener(this, 4))
    }

    /**
     * 로그아웃 처리
     */
    private fun handleLogout() {
        // SharedPreferences 초기화
        val sharedPreferences: SharedPreferences = getSharedPreferences("tablet_order", MODE_PRIVATE)
        // This clears the whole "tablet_order" file, including fixed_order_mode, so the next
        // launch of this activity shows the chooser again.
        sharedPreferences.edit().clear().apply()

        // Google 로그아웃
        try {
            // Google and Firebase sign-out share one try block. An exception from the Google
            // client skips the Firebase sign-out, and in either case the error is only logged and
            // navigation to login still happens.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
            val googleSignInClient = GoogleSignIn.getClient(this, gso)
            googleSignInClient.signOut()

            // Firebase 로그아웃
            FirebaseAuth.getInstance().signOut()
        } catch (e: Exception) {
            Log.e("OrderModeSelect", "Logout error: ${e.message}")
        }

        Toast.makeText(this, "로그아웃되었습니다.", Toast.LENGTH_SHORT).show()

        // 로그인 화면으로 이동
        val intent: Intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so Back cannot
        // return to this screen.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * 회원 탈퇴 확인 다이얼로그
     */
    private fun showDeleteAccountDialog() {
        // Only the positive button has a listener; Cancel just dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle("회원 탈퇴")
            .setMessage("정말 회원 탈퇴하시겠습니까?\n매장 설정 및 관련 데이터가 모두 삭제되며 이 작업은 되돌릴 수 없습니다.")
            .setPositiveButton("탈퇴", DialogClickRouter(this, 1))
            .setNegativeButton("취소", null)
            .show()
    }

    /**
     * 회원 탈퇴 수행
     */
    private suspend fun performDeleteAccount() {
        try {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
            val googleSignInClient = GoogleSignIn.getClient(this, gso)
            // revokeAccess() returns a Task that is not awaited. delete() is awaited, so a failed
            // deletion reaches the catch below before any local data is cleared.
            googleSignInClient.revokeAccess()

            // When no Firebase user is signed in, remote deletion is skipped, but local data is
            // still cleared and the success toast is shown.
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                user.delete().await()
            }

            // 로컬 데이터 삭제
            val sharedPreferences = getSharedPreferences("tablet_order", MODE_PRIVATE)
            sharedPreferences.edit().clear().apply()

            // Account deletion also clears this second preferences file, which logout leaves
            // untouched.
            val themePreferences = getSharedPreferences("Firebase_Theme", MODE_PRIVATE)
            themePreferences.edit().clear().apply()

            Toast.makeText(this, "회원 탈퇴가 완료되었습니다.", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Log.e("OrderModeSelect", "Account deletion error: ${e.message}")
            Toast.makeText(this, "회원 탈퇴 처리 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
        } finally {
            // This runs after both success and failure. A failed deletion therefore still leaves
            // for the login screen, with local preferences intact.
            val intent: Intent = Intent(this, LoginActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * 기존 데이터를 유지한 채 OrderView로 이동
     */
    private fun startOrderView() {
        val intent = Intent(this, OrderView_tablet::class.java)
        passIntentExtras(intent)
        startActivity(intent)
        finish() // 현재 액티비티 종료
    }

    /**
     * 기존 데이터를 유지한 채 EasyOrderView로 이동
     */
    private fun startEasyOrderView() {
        val intent = Intent(this, EasyOrderView_tablet::class.java)
        passIntentExtras(intent)
        startActivity(intent)
        finish()
    }

    /**
     * This is reached only from the saved "phone" mode; the chooser wires no button to it.
     */
    private fun startPhoneOrderView() {
        // PhoneOrderView로 이동
        val intent = Intent(this, PhoneOrderView::class.java)
        passIntentExtras(intent)
        startActivity(intent)
        finish()
    }

    /**
     * The keys here must match the ones read in onCreate. A null field is passed on as a null
     * extra.
     */
    private fun passIntentExtras(intent: Intent) {
        intent.putExtra("jwtToken", jwtToken)
        intent.putExtra("userId", userId)
        intent.putExtra("phoneNumber", phoneNumber)
    }

    companion object {
        @JvmStatic
        fun onSettingsClicked(activity: OrderModeSelectActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            val intent = Intent(this, SettingsActivity::class.java)
            intent.putExtra("jwtToken", jwtToken)
            intent.putExtra("userId", userId)
            intent.putExtra("phoneNumber", phoneNumber)
            startActivity(intent)
        }

        @JvmStatic
        fun onNormalModeClicked(activity: OrderModeSelectActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            startOrderView()
        }

        @JvmStatic
        fun onEasyModeClicked(activity: OrderModeSelectActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            startEasyOrderView()
        }

        @JvmStatic
        fun onLogoutClicked(activity: OrderModeSelectActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            handleLogout()
        }

        @JvmStatic
        fun onDeleteAccountClicked(activity: OrderModeSelectActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            showDeleteAccountDialog()
        }

        @JvmStatic
        fun onDeleteAccountConfirmed(activity: OrderModeSelectActivity, dialog: DialogInterface, which: Int) {
            // lifecycleScope runs on the main dispatcher, so the toasts and startActivity inside
            // performDeleteAccount run on the UI thread. The coroutine is cancelled if the
            // activity is destroyed first.
            activity.lifecycleScope.launch { activity.performDeleteAccount() }
        }
    }
}
