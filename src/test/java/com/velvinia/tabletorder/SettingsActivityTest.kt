/*
 * Opens the settings screen under Robolectric and checks what it shows and does. It covers account
 * and device details taken from saved user info, Build and display metrics, the language switch
 * stored through AppPreferenceManager, and logout. Each test saves its values through
 * AdVisibilityManager and the tablet_order preferences before the activity opens.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvinia.tabletorder.controller.AdVisibilityManager
import com.velvinia.tabletorder.util.AppPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The logout test seeds this preferences file with a saved login and expects it emptied.
     */
    private val prefs = app.getSharedPreferences("tablet_order", Context.MODE_PRIVATE)

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheLoggedInAccountAndDeviceFacts() {
        // 로그인이 저장하는 계정 정보
        AdVisibilityManager.saveUserInfo(app, "01012345678", "7")
        // The PREMIUM tier is shown as its Korean label with the tier name in brackets.
        AdVisibilityManager.setAccountTier(app, AdVisibilityManager.AccountTier.PREMIUM)
        val activity = open()
        assertEquals("01012345678", activity.text(R.id.tv_account_phone))
        assertEquals("정회원 (PREMIUM)", activity.text(R.id.tv_account_tier))
        assertEquals("${Build.MANUFACTURER} ${Build.MODEL}", activity.text(R.id.tv_device_model))
        assertEquals("Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})", activity.text(R.id.tv_device_os))
        assertEquals("v1.0.6 (106)", activity.text(R.id.tv_device_app_version))
        val dm = activity.resources.displayMetrics
        // Screen size is width x height in pixels plus density, for example "1080 x 1920 (420
        // dpi)".
        assertEquals("${dm.widthPixels} x ${dm.heightPixels} (${dm.densityDpi} dpi)", activity.text(R.id.tv_device_screen_res))
    }

    @Test
    fun languageButtonsSwitchAndShowTheLanguage() {
        val activity = open()
        activity.findViewById<TextView>(R.id.btn_lang_english).performClick()
        // The choice is stored as the code en, and the status line then names English.
        assertEquals("en", AppPreferenceManager.getSavedLanguage(app))
        assertEquals("현재 언어: English (미국/영문)", activity.text(R.id.tv_current_lang_status))
    }

    @Test
    fun logoutReturnsToLoginWithoutTheSavedLogin() {
        prefs.edit().putBoolean("saveLogin", true).putString("phone_number", "01012345678")
            .putString("password", "pw").putString("fixed_order_mode", "normal").apply()
        AdVisibilityManager.saveUserInfo(app, "01012345678", "7")
        val activity = open()
        // Logout asks first, and only the dialog's positive button carries it out.
        activity.findViewById<TextView>(R.id.btn_settings_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // NEW_TASK with CLEAR_TASK starts LoginActivity in a fresh task with nothing beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        // Every saved-login key is removed, and the stored user info too, so the email reads null.
        assertFalse(listOf("saveLogin", "phone_number", "password", "fixed_order_mode").any { prefs.contains(it) })
        assertNull(AdVisibilityManager.getUserEmail(app))
    }
}
