/*
 * Robolectric tests of the login screen against the test backend: language choice on first start,
 * phone and password login, saved login and auto-login, and Google sign-in. setUp builds a new
 * backend and grants the camera permission before any activity starts. Each test then launches
 * through start or logIn and waits for the mode selection panel to become visible, which is how a
 * successful login is detected. Results are read from the activities that the mode buttons start,
 * from the tablet_order shared preferences and from toasts.
 */
package com.velvinia.tabletorder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import com.velvinia.tabletorder.util.AppPreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * No locale qualifier; logIn and the Google test set Korean through AppPreferenceManager so that
 * Korean toast texts match.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class LoginActivityTest {
    /**
     * Created in setUp, once for each test.
     */
    private lateinit var backend: TestBackend
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = TestBackend()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = backend.stop()

    private fun start(intent: Intent = Intent(app, LoginActivity::class.java)): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    /**
     * Login answers asynchronously, so tests poll this with waitUntil instead of checking once.
     */
    private fun LoginActivity.modePanelShown() = findViewById<View>(R.id.mode_select_view).visibility == View.VISIBLE

    /**
     * Clicking btnSignup submits the login form; save sets the save-login checkbox, which the
     * saved-login test relies on.
     */
    private fun logIn(password: String, save: Boolean = false): LoginActivity {
        AppPreferenceManager.applyAndSaveLanguage(app, "ko")
        val activity = start()
        activity.findViewById<EditText>(R.id.phone_number).setText(backend.phone)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        activity.findViewById<CheckBox>(R.id.save_login_data).isChecked = save
        activity.findViewById<Button>(R.id.btnSignup).performClick()
        return activity
    }

    @Test
    fun firstStartShowsTheFormAndTheLanguageDialogSetsTheLanguage() {
        val activity = start()
        assertEquals(View.VISIBLE, activity.findViewById<EditText>(R.id.phone_number).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<EditText>(R.id.etPassword).visibility)
        val dialog = ShadowDialog.getLatestDialog()
        // Picking English closes the first-start dialog, saves en, applies it as the app locale
        // and marks the language as chosen.
        dialog.findViewById<Button>(R.id.btn_select_en).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("en", AppPreferenceManager.getSavedLanguage(app))
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(AppPreferenceManager.isLanguageSelected(app))
        // The find-password link opens SignUpActivity with the title 비밀번호 변경.
        activity.findViewById<View>(R.id.btn_find_password).performClick()
        val change = shadowOf(activity).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, change.component!!.className)
        assertEquals("비밀번호 변경", change.getStringExtra("title"))
    }

    @Test
    fun phoneLoginShowsTheModePanelWhoseButtonsOpenTheScreens() {
        val activity = logIn(backend.password)
        waitUntil { activity.modePanelShown() }
        // The login form is hidden as INVISIBLE, not GONE, once the panel shows.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.login_frame_view).visibility)
        // A successful login stores the account's plan; this account's plan is free.
        waitUntil { app.getSharedPreferences("tablet_order", Context.MODE_PRIVATE).getString("subscription_plan", null) == "free" }
        // Each mode button must start its own screen with a non-empty token and the logged-in
        // phone number.
        for ((button, screen) in listOf(R.id.tablet_order_mode to OrderModeSelectActivity::class.java,
                R.id.wating_count_mode to WaitingCountActivity::class.java, R.id.kitchen_mode to OrderCheck_activity::class.java,
                R.id.pos_mode to PosMode_edit_free::class.java, R.id.btn_phone_mode to PhoneOrderView::class.java,
                R.id.administrator_mode to Menu_management_activity::class.java, R.id.btn_settings_mode to SettingsActivity::class.java)) {
            activity.findViewById<Button>(button).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            assertFalse(intent.getStringExtra("jwtToken").isNullOrEmpty())
            assertEquals(backend.phone, intent.getStringExtra("phoneNumber"))
        }
        // The web POS link is opened with ACTION_VIEW.
        activity.findViewById<View>(R.id.tv_link_web_pos).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    /**
     * This qualifier overrides the class-level one for this test only, giving a portrait screen.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-port")
    fun portraitLoginShowsTheModePanelToo() {
        val activity = logIn(backend.password)
        waitUntil { activity.modePanelShown() }
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndAnEmptyFieldItsToast() {
        val activity = logIn("wrong-password")
        // The server's rejection reaches the user as a toast containing status 400.
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("400") == true }
        assertFalse(activity.modePanelShown())
        // commit() writes synchronously, so the next start already reads saveLogin on with an
        // empty phone number.
        app.getSharedPreferences("tablet_order", Context.MODE_PRIVATE).edit().putBoolean("saveLogin", true).putString("phone_number", "").commit()
        // Auto-login with no phone number stops at once with a toast, and no panel appears.
        val auto = start(Intent(app, LoginActivity::class.java).putExtra("autologin", true))
        assertEquals("전화번호가 입력되지 않았습니다.", ShadowToast.getTextOfLatestToast())
        assertFalse(auto.modePanelShown())
    }

    @Test
    fun savedLoginFillsTheNextStartAndAutoLoginLogsInAtOnce() {
        val first = logIn(backend.password, save = true)
        waitUntil { first.modePanelShown() }
        val next = start()
        // With saving on, the next start refills both fields.
        assertEquals(backend.phone, next.findViewById<EditText>(R.id.phone_number).text.toString())
        assertEquals(backend.password, next.findViewById<EditText>(R.id.etPassword).text.toString())
        val saved = app.getSharedPreferences("tablet_order", Context.MODE_PRIVATE).getString("password", null)!!
        // The stored password is neither the plain text nor Base64 of it: decoding the stored
        // value and reading it as ISO_8859_1 doesn't reveal the password.
        assertNotEquals(backend.password, saved)
        assertFalse(String(Base64.decode(saved, Base64.NO_WRAP), Charsets.ISO_8859_1).contains(backend.password))
        // With the autologin extra, the saved data logs in without any click.
        val auto = start(Intent(app, LoginActivity::class.java).putExtra("autologin", true))
        waitUntil { auto.modePanelShown() }
    }

    @Test
    fun googleSignInLogsInToTheServerWithTheEmail() {
        AppPreferenceManager.applyAndSaveLanguage(app, "ko")
        val activity = start()
        activity.findViewById<Button>(R.id.btnGoogleSignIn).performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // A token of three dot-separated parts whose middle is URL-safe Base64 JSON with a sub
        // claim.
        val idToken = "h." + Base64.encodeToString("""{"sub":"g-1"}""".toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE) + ".s"
        val account = GoogleSignInAccount.zaa("g-1", idToken, "guest@mail.example", "Guest", null, null, null, Long.MAX_VALUE / 2000, "g-1", HashSet<com.google.android.gms.common.api.Scope>())
        val data = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        // Answers the sign-in request as a successful result carrying the constructed account.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, data)
        waitUntil { activity.modePanelShown() }
        val accounts = backend.server.rows("Account")
        // The server gets an Account row whose PhoneNumber field holds the Google email.
        assertTrue((0 until accounts.length()).any { accounts.getJSONObject(it).optString("PhoneNumber") == "guest@mail.example" })
        // The email is then passed on as phoneNumber to the screens that the mode buttons start.
        activity.findViewById<Button>(R.id.btn_settings_mode).performClick()
        assertEquals("guest@mail.example", shadowOf(activity).nextStartedActivity.getStringExtra("phoneNumber"))
    }
}
