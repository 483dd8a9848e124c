package com.velvinia.tabletorder

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.controller.DynamicEndpointResolver
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.util.AppPreferenceManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {
    private val CAMERA_PERMISSION_CODE = 100

    private lateinit var networkController: NetworkController_
    private lateinit var utilitysDistress: Utilitys_distress
    private lateinit var etPassword: EditText
    private lateinit var phone_number: EditText
    private lateinit var progressBar: ProgressBar
    private lateinit var rotationAnimator: ObjectAnimator
    private lateinit var saveLoginCheckbox: CheckBox
    private lateinit var tvSignUp: TextView
    private lateinit var btn_find_password: TextView
    private lateinit var btnGoogleSignIn: Button
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var googleSignInLauncher: ActivityResultLauncher<Intent>
    private lateinit var btnLogin: Button
    private lateinit var fullscreenPermissionLauncher: ActivityResultLauncher<Intent>

    private fun saveLoginData(phoneNumber: String, password: String) {
        if (saveLoginCheckbox.isChecked) {
            val sharedPref = getSharedPreferences("tablet_order", Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putString("phone_number", phoneNumber)
                putString("password", password)
                putBoolean("saveLogin", true)
                apply()
            }
        } else {
            val sharedPref = getSharedPreferences("tablet_order", Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putString("phone_number", "")
                putString("password", "")
                putBoolean("saveLogin", false)
                apply()
            }
        }
    }

    private fun showInitialLanguageSelectionDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_language_select, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false) // Prevent canceling the dialog by clicking outside
            .create()

        // Transparent window background behind the dialog's root.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<Button>(R.id.btn_select_ko)?.setOnClickListener {
            AppPreferenceManager.applyAndSaveLanguage(this, "ko")
            dialog.dismiss()
            Toast.makeText(this, "한국어로 설정되었습니다.", Toast.LENGTH_SHORT).show()
        }
        dialogView.findViewById<Button>(R.id.btn_select_en)?.setOnClickListener {
            AppPreferenceManager.applyAndSaveLanguage(this, "en")
            dialog.dismiss()
            Toast.makeText(this, "Language set to English.", Toast.LENGTH_SHORT).show()
        }

        dialog.show()
    }

    private fun showToast(message: String) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape
            setContentView(R.layout.signin_tablet_order_landscape)
        } else {
            // Portrait
            setContentView(R.layout.signin_tablet_order_portrait)
        }
        if (!AppPreferenceManager.isLanguageSelected(this)) {
            showInitialLanguageSelectionDialog()
        }
        DynamicEndpointResolver.loadCachedEndpoints(this)
        lifecycleScope.launch {
            DynamicEndpointResolver.syncEndpointsFromFirebase(this@LoginActivity)
        }
        // 필요한 뷰 초기화
        networkController = NetworkController_()
        utilitysDistress = Utilitys_distress()
        etPassword = findViewById(R.id.etPassword)
        phone_number = findViewById(R.id.phone_number)
        btnLogin = findViewById(R.id.btnSignup)
        btnGoogleSignIn = findViewById(R.id.btnGoogleSignIn)
        progressBar = findViewById(R.id.progressBar)
        saveLoginCheckbox = findViewById(R.id.save_login_data)
        tvSignUp = findViewById(R.id.tvSignUp)
        btn_find_password = findViewById(R.id.btn_find_password)

        // Google Sign-In 초기화
        firebaseAuth = FirebaseAuth.getInstance()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        googleSignInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> handleGoogleSignInResult(result) }
        btnGoogleSignIn.setOnClickListener { onGoogleSignInClick() }

        // 회전 애니메이션 설정
        rotationAnimator = ObjectAnimator.ofFloat(progressBar, "rotation", 0f, 360f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }

        fullscreenPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleResult(result)
        }

        // 로그인 버튼 등 리스너 연결
        btnLogin.setOnClickListener {
            onLoginClick()
        }
        loadLoginData()

        // autologin 파라미터 확인 및 자동로그인 처리
        val shouldAutoLogin = intent.getBooleanExtra("autologin", false)
        if (shouldAutoLogin) {
            attemptAutoLogin()
        }
        tvSignUp.setOnClickListener {
        }
        btn_find_password.setOnClickListener {
            showToast("인증코드를 받은 번호로 연락처 입력바랍니다.")
        }

        // 터치 테스트 화면으로 이동
        findViewById<Button>(R.id.btn_go_touch_test)?.setOnClickListener { onTouchTestClick() }

        // 웹사이트 이동
        findViewById<TextView>(R.id.web_site_go).setOnClickListener { onLinkClick() }
        findViewById<ImageView>(R.id.seabank_website).setOnClickListener { onLinkClick() }


        // Set action listener for "Done" key on keyboard
        etPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onLoginClick()
                true // Return true to consume the event and prevent duplicate calls
            } else {
                false
            }
        }

        // Mode buttons
        findViewById<Button>(R.id.tablet_order_mode)?.setOnClickListener { onTabletModeClick() }
        findViewById<Button>(R.id.kiosk_order_mode)?.setOnClickListener { onKioskModeClick() }
        findViewById<Button>(R.id.wating_count_mode)?.setOnClickListener { onWaitingModeClick() }
        findViewById<Button>(R.id.administrator_mode)?.setOnClickListener { onAdminModeClick() }
        findViewById<Button>(R.id.kitchen_mode)?.setOnClickListener { onKitchenModeClick() }
        findViewById<Button>(R.id.pos_mode)?.setOnClickListener { onPosModeClick() }
        findViewById<Button>(R.id.btn_phone_mode)?.setOnClickListener { onPhoneModeClick() }
        findViewById<Button>(R.id.btn_settings_mode)?.setOnClickListener { onSettingsModeClick() }
        findViewById<Button>(R.id.btn_go_settings)?.setOnClickListener { onGoSettingsClick() }
        // Backup phone buttons
        findViewById<Button>(R.id.btn_mode_web_pos)?.setOnClickListener { onWebPosBackupClick() }
        findViewById<Button>(R.id.btn_mode_landing_page)?.setOnClickListener { onLandingPageBackupClick() }

        // Backup web links
        findViewById<TextView>(R.id.tv_link_web_pos)?.setOnClickListener { onWebPosWebLinkClick() }
        findViewById<TextView>(R.id.tv_link_landing_page)?.setOnClickListener { onLandingPageWebLinkClick() }

    }




    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_PERMISSION_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "카메라 권한 허락됨", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "카메라 권한 요청 거부", Toast.LENGTH_SHORT).show()
                }
                requestNextPermission()
            }
            else -> {
                Toast.makeText(this, "알 수 없는 권한 요청 코드", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
