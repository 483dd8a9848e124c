/*
 * Drives WaitingCountActivity under Robolectric against a TestBackend made for each test instance.
 * The activity is built with an intent that carries the backend's token and phone number. Each
 * test taps the keypad, counters, agreement box and submit button, then checks the dialog, the
 * toasts, the fields on screen and the WaitingSms rows the server kept. tearDown stops the backend
 * after every test.
 */
package com.velvinia.tabletorder

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import com.velvinia.tabletorder.TestBackend.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class WaitingCountActivityTest {
    private val backend = TestBackend()
    private lateinit var activity: WaitingCountActivity

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so its views are ready for
        // findViewById.
        val intent = Intent(RuntimeEnvironment.getApplication(), WaitingCountActivity::class.java)
            .putExtra("jwtToken", backend.token).putExtra("userId", "1").putExtra("phoneNumber", backend.phone)
        activity = Robolectric.buildActivity(WaitingCountActivity::class.java, intent).setup().get()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Idling the main looper after each click runs any work the click posted before the next
     * click.
     */
    private fun click(vararg ids: Int) = ids.forEach {
        activity.findViewById<android.view.View>(it).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun keypadEntryIsSentAndSuccessDialogShowsCountedNumber() {
        // Keys 0 and 1 followed by clear leave the field empty, so the next keys start a fresh
        // number.
        click(R.id.btn_key_0, R.id.btn_key_1, R.id.btn_key_clear)
        click(R.id.btn_key_0, R.id.btn_key_1, R.id.btn_key_0, R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_3, R.id.btn_key_4)
        // After 0101234, keys 5 6 7 9 give 01012345679; delete drops the 9 and 8 completes
        // 01012345678.
        click(R.id.btn_key_5, R.id.btn_key_6, R.id.btn_key_7, R.id.btn_key_9, R.id.btn_key_delete, R.id.btn_key_8)
        assertEquals("01012345678", text(R.id.et_phone))
        // From one adult, plus, plus, minus leaves two adults; one infant plus gives one infant,
        // which is what the message check at the end expects.
        click(R.id.btn_adult_plus, R.id.btn_adult_plus, R.id.btn_adult_minus, R.id.btn_infant_plus, R.id.cb_agreement)
        click(R.id.btn_submit)

        // Waits for the dialog to show instead of asserting right after the submit click.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The backend held no waiting entries before, so this entry is number 1 and the screen
        // shows one team.
        assertEquals("대기번호 1번", dialog.findViewById<TextView>(R.id.tv_dialog_waiting_number).text.toString())
        assertEquals("예상 대기시간 약 10분", dialog.findViewById<TextView>(R.id.tv_dialog_estimated_time).text.toString())
        assertEquals("1팀", text(R.id.tv_waiting_count_value))
        assertEquals("10분", text(R.id.tv_waiting_time_value))
        val sent = backend.server.rows("WaitingSms")
        assertEquals(1, sent.length())
        assertEquals("01012345678", sent.getJSONObject(0).getString("RecipientPhone"))
        assertTrue(sent.getJSONObject(0).getString("Message").contains("성인 2명, 유아 1명"))

        // Confirming closes the dialog and resets the form: empty phone, one adult, no infants,
        // agreement unchecked.
        dialog.findViewById<android.view.View>(R.id.btn_dialog_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals("", text(R.id.et_phone))
        assertEquals("1", text(R.id.tv_adult_count))
        assertEquals("0", text(R.id.tv_infant_count))
        assertFalse(activity.findViewById<CheckBox>(R.id.cb_agreement).isChecked)
    }

    @Test
    fun submitWithoutPhoneOrAgreementShowsMessageAndSendsNothing() {
        // The agreement box is checked but the phone is empty, so the phone message is the one
        // shown.
        click(R.id.cb_agreement, R.id.btn_submit)
        assertEquals("휴대폰 번호를 입력해 주세요.", ShadowToast.getTextOfLatestToast())
        // The first click unchecks the agreement box, so the short number 01 gets past the phone
        // check and the agreement message shows.
        click(R.id.cb_agreement, R.id.btn_key_0, R.id.btn_key_1, R.id.btn_submit)
        assertEquals("개인정보 수집 및 이용에 동의해 주세요.", ShadowToast.getTextOfLatestToast())
        // The short wait and idle give any stray request time to arrive before asserting that no
        // row was stored.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, backend.server.rows("WaitingSms").length())
    }
}
