/*
 * Runs the settings screen of the tablet ordering app. It shows the language choice, the account
 * phone and tier, and device and app version details, and it offers logout, account deletion and
 * two web links. onCreate reads the intent, binds the views and then fills each section, so every
 * view must be bound before a loader writes to it. Each button gets a SettingsClickListener with
 * an integer code, and each dialog's confirm button gets a SettingsDialogClickListener. The
 * companion's static handlers take the activity as a parameter. Logout and deletion both end in
 * performLogout, which clears the saved login keys and restarts at LoginActivity in a fresh task.
 */
package com.velvinia.tabletorder

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.velvinia.tabletorder.controller.AdVisibilityManager
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.util.AppPreferenceManager
import com.velvinia.tabletorder.util.DeviceInfoProvider

class SettingsActivity : AppCompatActivity() {
    
    // Utility for click animations
    private lateinit var utilitysDistress: Utilitys_distress

    /**
     * Filled from the launching intent. phoneNumber may instead come from stored login data, as
     * extractIntentData shows.
     */
    private var phoneNumber: String? = null
    private var jwtToken: String? = null
    private var userId: String? = null

    // Views
    private lateinit var tvCurrentLangStatus: TextView
    private lateinit var btnLangKorean: Button
    private lateinit var btnLangEnglish: Button

    private lateinit var tvAccountPhone: TextView
    private lateinit var tvAccountTier: TextView

    private lateinit var tvDeviceModel: TextView
    private lateinit var tvDeviceOs: TextView
    private lateinit var tvDeviceAppVersion: TextView
    private lateinit var tvDeviceScreenRes: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        utilitysDistress = Utilitys_distress()

        // extractIntentData must run before loadAccountInfo, which shows phoneNumber. initViews
        // must come before all three loaders, because they write to lateinit views that throw if
        // used before assignment.
        extractIntentData()
        initViews()
        
        loadLanguageSettings()
        loadAccountInfo()
        loadDeviceSpecifications()
    }

    private fun extractIntentData() {
        phoneNumber = intent.getStringExtra("phoneNumber")
        jwtToken = intent.getStringExtra("jwtToken")
        userId = intent.getStringExtra("userId")

        // An absent or empty extra falls back first to AdVisibilityManager.getUserEmail, then to
        // the stored phone_number value, then to a fixed default number. The elvis only catches
        // null, so an empty string returned by getUserEmail is kept as it is.
        if (phoneNumber.isNullOrEmpty()) {
            val prefs = getSharedPreferences("tablet_order", MODE_PRIVATE)
            phoneNumber = AdVisibilityManager.getUserEmail(this) ?: prefs.getString("phone_number", "010-0000-0000")
        }
    }

    private fun initViews() {
        // 언어설정 뷰
        tvCurrentLangStatus = findViewById(R.id.tv_current_lang_status)
        btnLangKorean = findViewById(R.id.btn_lang_korean)
        btnLangEnglish = findViewById(R.id.btn_lang_english)

        // 계정정보 뷰
        tvAccountPhone = findViewById(R.id.tv_account_phone)
        tvAccountTier = findViewById(R.id.tv_account_tier)

        // 디바이스 스펙 뷰
        tvDeviceModel = findViewById(R.id.tv_device_model)
        tvDeviceOs = findViewById(R.id.tv_device_os)
        tvDeviceAppVersion = findViewById(R.id.tv_device_app_version)
        tvDeviceScreenRes = findViewById(R.id.tv_device_screen_res)

        // 상단 바 이벤트 리스너 등록
        val btnBack = findViewById<Button?>(R.id.btn_settings_back)
        // The back, close, logout, delete and web buttons are looked up as nullable and only get a
        // listener if the layout has them. Each button gets its own code, from 0 to 7.
        btnBack?.setOnClickListener(SettingsClickListener(this, 1))

        val btnClose = findViewById<Button?>(R.id.btn_settings_close)
        btnClose?.setOnClickListener(SettingsClickListener(this, 2))

        // 언어 설정 버튼 리스너
        btnLangKorean.setOnClickListener(SettingsClickListener(this, 3))
        btnLangEnglish.setOnClickListener(SettingsClickListener(this, 4))

        // 계정 및 고객지원 버튼 리스너
        val btnLogout = findViewById<Button?>(R.id.btn_settings_logout)
        btnLogout?.setOnClickListener(SettingsClickListener(this, 5))

        val btnDeleteAccount = findViewById<Button?>(R.id.btn_settings_delete_account)
        btnDeleteAccount?.setOnClickListener(SettingsClickListener(this, 6))

        val btnWebPos = findViewById<Button?>(R.id.btn_settings_web_pos)
        btnWebPos?.setOnClickListener(SettingsClickListener(this, 7))

        val btnLandingPage = findViewById<Button?>(R.id.btn_settings_landing_page)
        btnLandingPage?.setOnClickListener(SettingsClickListener(this, 0))
    }

    private fun loadAccountInfo() {
        // Shows a fixed default number if phoneNumber is still null after extractIntentData.
        tvAccountPhone.text = phoneNumber ?: "010-0000-0000"
        
        // AdVisibilityManager를 통한 계정 등급 조회
        val tier = AdVisibilityManager.getAccountTier(this)
        // The tier's enum name goes to the formatter as text. Only PREMIUM gets the green colour;
        // every other tier is grey.
        tvAccountTier.text = DeviceInfoProvider.formatAccountTier(tier.name)
        
        if (tier == AdVisibilityManager.AccountTier.PREMIUM) {
            tvAccountTier.setTextColor(Color.parseColor("#00E676")) // 정회원 녹색
        } else {
            tvAccountTier.setTextColor(Color.parseColor("#B0BEC5")) // 그 외 등급 회색
        }
    }

    private fun loadDeviceSpecifications() {
        // 단말기 모델
        tvDeviceModel.text = DeviceInfoProvider.formatDeviceModel(Build.MANUFACTURER, Build.MODEL)

        // Android OS 버전
        tvDeviceOs.text = DeviceInfoProvider.formatAndroidVersion(Build.VERSION.RELEASE, Build.VERSION.SDK_INT)

        // 앱 버전 (App Version)
        var versionName = "1.0.2"
        var versionCode = 3
        try {
            // Android 13 and later take the PackageInfoFlags overload, and older releases use the
            // int flags version.
            val pInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            versionName = pInfo.versionName ?: "1.0.2"
            // From Android 9 the code comes from longVersionCode. toInt keeps its low 32 bits,
            // which equal versionCode when no major version is set.
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                pInfo.versionCode
            }
        } catch (e: Exception) {
            // Ignore
        }
        tvDeviceAppVersion.text = DeviceInfoProvider.formatAppVersion(versionName, versionCode)

        // 디스플레이 해상도/밀도
        val dm = resources.displayMetrics
        // Width and height come in pixels and density in dpi, as given by the resources' display
        // metrics.
        tvDeviceScreenRes.text = DeviceInfoProvider.formatResolution(dm.widthPixels, dm.heightPixels, dm.densityDpi)
    }

    /**
     * Reads the stored tag and only reflects it in the buttons and status text; the locale is not
     * applied here.
     */
    private fun loadLanguageSettings() {
        val currentTag = AppPreferenceManager.getSavedLanguage(this)
        updateLanguageButtonsUI(currentTag)
    }

    private fun updateLanguageButtonsUI(langTag: String) {
        // Only the exact tag en selects English. Any other value, including an empty or unknown
        // tag, falls back to the Korean state. The selected button gets the blue background and
        // the other gets dark grey.
        if (langTag == "en") {
            tvCurrentLangStatus.text = "현재 언어: English (미국/영문)"
            // 선택된 버튼 시각 효과를 위해 배경 강조
            btnLangEnglish.setBackgroundColor(Color.parseColor("#0277BD"))
            btnLangKorean.setBackgroundColor(Color.parseColor("#37474F"))
        } else {
            // default: ko
            tvCurrentLangStatus.text = "현재 언어: 한국어 (대한민국)"
            btnLangKorean.setBackgroundColor(Color.parseColor("#0277BD"))
            btnLangEnglish.setBackgroundColor(Color.parseColor("#37474F"))
        }
    }

    // 브라우저 호출용 Helper 메서드
    private fun openWebUrl(url: String) {
        // If the view intent cannot start, for example when no app can handle the link, the error
        // is caught and shown as a short toast with the exception message.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "브라우저를 열 수 없습니다: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // 리스너 내부에서 호출될 로그아웃 수행 로직
    private fun performLogout() {
        // 로그인 관련 SharedPreferences 클리어
        AdVisibilityManager.saveUserInfo(this, null, null)
        // Only the saved login and the fixed-order-mode key are removed, so the other tablet_order
        // settings survive logout.
        getSharedPreferences("tablet_order", MODE_PRIVATE).edit().remove("saveLogin").remove("phone_number")
            .remove("password").remove("fixed_order_mode").apply()

        Toast.makeText(this, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show()

        // NEW_TASK with CLEAR_TASK empties the current task, so Back from the login screen cannot
        // return to settings. finish then closes this activity as well.
        val loginIntent = Intent(this, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(loginIntent)
        finish()
    }

    private fun showLogoutConfirmationDialog() {
        // The confirm button passes code 0 to SettingsDialogClickListener. Cancel has no listener
        // and only closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_logout_title))
            .setMessage(getString(R.string.dialog_logout_desc))
            .setPositiveButton(getString(R.string.btn_confirm), SettingsDialogClickListener(this, 0))
            .setNegativeButton(getString(R.string.btn_cancel), null)
            .show()
    }

    private fun showDeleteAccountConfirmationDialog() {
        // Same dialog shape as logout, but the confirm button passes code 1.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_delete_account_title))
            .setMessage(getString(R.string.dialog_delete_account_desc))
            .setPositiveButton(getString(R.string.btn_confirm), SettingsDialogClickListener(this, 1))
            .setNegativeButton(getString(R.string.btn_cancel), null)
            .show()
    }

    /**
     * Static click handlers that receive the activity explicitly. Inside each body, with(activity)
     * makes its private fields and methods usable. Every handler except the two confirm ones plays
     * the click animation on the tapped view first.
     */
    companion object {
        @JvmStatic
        fun onBackButtonClick(activity: SettingsActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            // Back and close behave the same, simply finishing the screen.
            finish()
        }

        @JvmStatic
        fun onCloseButtonClick(activity: SettingsActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            finish()
        }

        @JvmStatic
        fun onKoreanButtonClick(activity: SettingsActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            // The language is saved and applied before the buttons are redrawn, so the highlight
            // matches the stored tag.
            AppPreferenceManager.applyAndSaveLanguage(this, "ko")
            updateLanguageButtonsUI("ko")
            Toast.makeText(this, "한국어로 설정되었습니다.", Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun onEnglishButtonClick(activity: SettingsActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            AppPreferenceManager.applyAndSaveLanguage(this, "en")
            updateLanguageButtonsUI("en")
            Toast.makeText(this, "Language switched to English.", Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun onLogoutButtonClick(activity: SettingsActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            // Nothing is cleared until the user confirms in the dialog.
            showLogoutConfirmationDialog()
        }

        @JvmStatic
        fun onDeleteAccountButtonClick(activity: SettingsActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            showDeleteAccountConfirmationDialog()
        }

        @JvmStatic
        fun onWebPosButtonClick(activity: SettingsActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            // Both web buttons open the same address through openWebUrl, which handles the case
            // where no browser is available.
            openWebUrl("https://vendor-site.example")
        }

        @JvmStatic
        fun onLandingPageButtonClick(activity: SettingsActivity, view: View) = with(activity) {
            utilitysDistress.clickAnimate(view)
            openWebUrl("https://vendor-site.example")
        }

        @JvmStatic
        fun confirmLogout(activity: SettingsActivity, dialog: DialogInterface, which: Int) {
            // Confirming the logout dialog runs performLogout directly, with no click animation.
            activity.performLogout()
        }

        @JvmStatic
        fun confirmDeleteAccount(activity: SettingsActivity, dialog: DialogInterface, which: Int) = with(activity) {
            // Deletion runs the same steps as logout and then shows a longer toast confirming it.
            performLogout()
            Toast.makeText(this, "회원 탈퇴가 완료되었습니다.", Toast.LENGTH_LONG).show()
        }
    }
}
