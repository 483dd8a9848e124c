/*
 * Checks where OrderModeSelectActivity sends the user. Each test builds the activity, clicks a
 * view by id, and reads the next started activity from its shadow or inspects the "tablet_order"
 * preferences. Robolectric resets the application and its preferences between tests, so a mode or
 * login saved in one test does not leak into another.
 */
package com.velvinia.tabletorder

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvinia.tabletorder.util.AppPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OrderModeSelectActivityTest {
    /**
     * This is the same preferences file the activity reads its fixed mode from and clears on
     * logout.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tablet_order", Context.MODE_PRIVATE)

    private fun clickOn(id: Int): OrderModeSelectActivity {
        val activity = Robolectric.buildActivity(OrderModeSelectActivity::class.java).setup().get()
        activity.findViewById<View>(id).performClick()
        return activity
    }

    /**
     * nextStartedActivity removes the intent from the shadow's queue; the !! fails the test if
     * nothing was started.
     */
    private fun nextScreen(activity: OrderModeSelectActivity) =
        shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun normalAndEasyCardsOpenTheirOrderScreens() {
        assertEquals(OrderView_tablet::class.java.name, nextScreen(clickOn(R.id.card_normal_mode)))
        assertEquals(EasyOrderView_tablet::class.java.name, nextScreen(clickOn(R.id.card_easy_mode)))
    }

    @Test
    fun savedFixedModeSkipsTheChoice() {
        // With "easy" saved as fixed_order_mode, setup() alone forwards to EasyOrderView_tablet
        // and finishes, with no click needed.
        prefs.edit().putString("fixed_order_mode", "easy").apply()
        val activity = Robolectric.buildActivity(OrderModeSelectActivity::class.java).setup().get()
        assertEquals(EasyOrderView_tablet::class.java.name, nextScreen(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun languageButtonSwitchesToEnglish() {
        clickOn(R.id.btn_lang_toggle)
        assertEquals("en", AppPreferenceManager.getSavedLanguage(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun logoutAndDeleteAccountReturnToLoginWithoutTheSavedLogin() {
        // Both buttons share one loop, and the login keys are written again on each pass because
        // the previous pass requires them to be wiped.
        for (id in listOf(R.id.btn_logout, R.id.btn_delete_account)) {
            prefs.edit().putBoolean("saveLogin", true).putString("phone_number", "01012345678").apply()
            val activity = clickOn(id)
            if (id == R.id.btn_delete_account) {
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(LoginActivity::class.java.name, nextScreen(activity))
            // An empty map means every key is removed, not just saveLogin.
            assertTrue(prefs.all.isEmpty())
        }
    }
}
