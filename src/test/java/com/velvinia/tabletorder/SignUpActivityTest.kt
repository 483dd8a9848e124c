/*
 * Runs the sign-up screen, which also serves password changes, against a bare BackendServer with
 * no account yet, so each test decides whether one exists. The screen's mode comes from the title
 * and button-text extras. Phone checks go through the real SMS request and verify steps, using the
 * server's devAuthCode as the code. Helpers act on the latest dialog and wait for the background
 * replies. The tests then confirm what reached the server through sign-in replies or the Account
 * rows.
 */
package com.velvinia.tabletorder

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvinia.backend.BackendServer
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {
    private lateinit var server: BackendServer
    private val phone = "01012345678"

    @Before
    fun startServer() {
        // Port 0 lets the server pick a free port, and the app is pointed at its address before
        // any activity opens.
        server = BackendServer.start(0)
        TestBackend.pointAppAt(server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun newAccountIsCreatedAndLogsIn() {
        val activity = open("회원가입", "가입하기")
        val b = activity.binding
        verifyPhone(activity, "new_user")
        b.etPassword.setText("secret12")
        b.etPasswordConfirm.setText("secret12")
        // The second eye button shows the confirm field's text in plain form.
        b.showPassword2.performClick()
        assertTrue(b.etPasswordConfirm.transformationMethod is HideReturnsTransformationMethod)
        // Each term becomes checked only after its dialog's positive button is pressed, not from
        // the tap itself.
        for (term in listOf(b.readTerm1, b.readTerm2, b.readTerm3)) {
            term.performClick()
            assertFalse(term.isChecked)
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(term.isChecked)
        }
        b.etSalesPhonenumber.setText("01099998888")
        b.btnSignup.performClick()
        confirmDoneAndBackToLogin(activity, "회원가입이 완료되었습니다.")
        // The sales phone is stored on the account as SalesRepresentative.
        assertEquals("01099998888", server.rows("Account").getJSONObject(0).getString("SalesRepresentative"))
        assertTrue(signin("secret12").has("token"))
    }

    @Test
    fun passwordChangeReplacesOldPassword() {
        // The account with oldpass1 is made straight through the API: an SMS request, a verify
        // that yields a token, then signup.
        val code = authCode("new_user")
        val token = auth("sms_verify", JSONObject().put("phoneNumber", phone).put("authCode", code)).getString("token")
        auth("signup", JSONObject().put("phoneNumber", phone).put("password", "oldpass1"), token)
        val activity = open("비밀번호 변경", "변경하기")
        val b = activity.binding
        // In password-change mode the SalesPhonenumberTerm3 block is hidden.
        assertEquals(View.GONE, b.SalesPhonenumberTerm3.visibility)
        verifyPhone(activity, "password_change")
        b.etPassword.setText("newpass1")
        b.etPasswordConfirm.setText("newpass1")
        b.btnSignup.performClick()
        // Null skips the message check, so only the closing dialog and the finish are checked.
        confirmDoneAndBackToLogin(activity, null)
        assertTrue(signin("newpass1").has("token"))
        // A sign-in reply without a token means the old password no longer works.
        assertFalse(signin("oldpass1").has("token"))
    }

    @Test
    fun mistakesShowTheirMessageAndSendNothing() {
        val activity = open("회원가입", "가입하기")
        val b = activity.binding
        // With no phone number entered, the app only shows a toast and opens no code dialog.
        b.sendVerification.performClick()
        assertEquals("휴대폰 번호를 정확히 입력해주세요.", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        b.phoneNumber.setText(phone)
        b.sendVerification.performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val right = authCode("new_user")
        // Replaces the last digit with the next one mod 10, so a code ending in 9 ends in 0
        // instead and never matches the right code.
        val wrong = right.dropLast(1) + ((right.last() - '0' + 1) % 10)
        codeField().setText(wrong)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "인증번호가 올바르지 않습니다." }
        // A rejected code leaves the phone field enabled, as the number is still unverified.
        assertTrue(b.phoneNumber.isEnabled)

        verifyPhone(activity, "new_user")
        // Counts the shown dialogs before the invalid submissions, to prove that none of them
        // opens another.
        val dialogs = ShadowDialog.getShownDialogs().size
        // Each case fails a single check, in order: fewer than 6 characters, a mismatch, then the
        // required terms left unagreed.
        for ((password, confirm, message) in listOf(
            Triple("", "", "비밀번호는 6자 이상 입력해주세요."),
            Triple("abc", "abc", "비밀번호는 6자 이상 입력해주세요."),
            Triple("secret12", "secret13", "비밀번호가 일치하지 않습니다."),
            Triple("secret12", "secret12", "필수 약관에 동의해주세요.")
        )) {
            b.etPassword.setText(password)
            b.etPasswordConfirm.setText(confirm)
            b.btnSignup.performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        idle()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        // No Account row means none of the attempts reached signup.
        assertEquals(0, server.rows("Account").length())
    }

    /**
     * Checks that the extras became the screen's title and button text before returning the
     * activity.
     */
    private fun open(title: String, buttonText: String): SignUpActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SignUpActivity::class.java)
            .putExtra("title", title).putExtra("button_text", buttonText)
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, intent).setup().get()
        assertEquals(title, activity.binding.tvLogo.text.toString())
        assertEquals(buttonText, activity.binding.btnSignup.text.toString())
        return activity
    }

    // 번호를 넣고 인증번호를 받아 창에 입력한다. 문자를 못 보내는 서버가 돌려주는 코드를 쓴다.
    private fun verifyPhone(activity: SignUpActivity, reason: String) {
        // Remembered so the wait can tell the new code dialog from any earlier one by identity.
        val before = ShadowDialog.getLatestDialog()
        activity.binding.phoneNumber.setText(phone)
        activity.binding.sendVerification.performClick()
        waitUntil { ShadowDialog.getLatestDialog() !== before }
        val timer = latestDialog().findViewById<TextView>(R.id.timerTextView)!!
        assertEquals("03:00", timer.text.toString())
        // The countdown starts at three minutes and ticks down once per second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("02:59", timer.text.toString())
        codeField().setText(authCode(reason))
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The phone field turns off once the code is accepted.
        waitUntil { !activity.binding.phoneNumber.isEnabled }
    }

    private fun confirmDoneAndBackToLogin(activity: SignUpActivity, message: String?) {
        // The done dialog is told apart from the code dialog by identity.
        val before = ShadowDialog.getLatestDialog()
        waitUntil { ShadowDialog.getLatestDialog() !== before }
        message?.let { assertEquals(it, latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()) }
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Pressing OK finishes the activity.
        assertTrue(activity.isFinishing)
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun codeField() = latestDialog().findViewById<EditText>(R.id.editTextCode)!!

    /**
     * Requests a fresh code for [reason] and reads devAuthCode from the reply.
     */
    private fun authCode(reason: String) =
        auth("sms_request", JSONObject().put("phoneNumber", phone).put("reason", reason)).getString("devAuthCode")

    private fun signin(password: String) = auth("signin", JSONObject().put("phoneNumber", phone).put("password", password))

    /**
     * Goes through the shared API helper with this test's own server and keeps the first object of
     * the reply.
     */
    private fun auth(target: String, params: JSONObject, token: String? = null) =
        TestBackend.first(TestBackend.api(server, "auth", target, params, token))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
