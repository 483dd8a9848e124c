package com.velvinia.tabletorder

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class TouchTestActivityTest {
    private val activity = Robolectric.buildActivity(TouchTestActivity::class.java).setup().get()

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(id: Int, times: Int = 1) = repeat(times) { view(id).performClick() }

    private fun send(target: View, action: Int, downTime: Long, eventTime: Long, x: Float, y: Float) {
        val event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0)
        target.dispatchTouchEvent(event)
        event.recycle()
    }

    /** DOWN at (x, y), then [endAction] after [ms] with the finger moved down by [movePx]. */
    private fun gesture(target: View, start: Long, ms: Long, movePx: Float, endAction: Int = MotionEvent.ACTION_UP,
                        x: Float = 50f, y: Float = 50f) {
        send(target, MotionEvent.ACTION_DOWN, start, start, x, y)
        if (movePx > 0) send(target, MotionEvent.ACTION_MOVE, start, start + ms / 2, x, y + movePx)
        send(target, endAction, start, start + ms, x, y + movePx)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertCounts(normal: Int, rescued: Int) {
        assertEquals("일반 클릭: ${normal}회", text(R.id.tv_normal_clicks))
        assertEquals("미끄러짐 구출(Rescue) 클릭: ${rescued}회", text(R.id.tv_rescue_clicks))
    }

    @Test
    fun improvedCardsCountNormalAndRescuedClicks() {
        // Starting values: slop 28dp, tap time 450ms, debounce 350ms (mdpi: 1dp = 1px).
        val card1 = view(R.id.card_improved_1)
        gesture(card1, 1_000, 100, 10f)
        assertCounts(1, 0)
        gesture(card1, 1_200, 100, 0f) // 200ms after the last click: debounced
        assertCounts(1, 0)
        gesture(card1, 1_500, 100, 0f) // 500ms after: counted
        assertCounts(2, 0)
        gesture(view(R.id.card_improved_2), 3_000, 100, 20f, MotionEvent.ACTION_CANCEL)
        assertCounts(2, 1)
        gesture(view(R.id.card_improved_3), 4_000, 600, 0f) // held too long
        gesture(view(R.id.card_improved_3), 5_000, 100, 40f) // slipped past the slop
        gesture(view(R.id.card_improved_3), 6_000, 100, 40f, MotionEvent.ACTION_CANCEL)
        assertCounts(2, 1)
    }

    @Test
    fun kioskScrollKeepsSmallSlipsAsTapsAndSmallButtonHasWiderArea() {
        val scroll = view(R.id.scroll_kiosk)
        val cardMiddle = view(R.id.card_improved_1).top.toFloat() + view(R.id.card_improved_1).height / 2
        // At first the scroll view keeps the system slop: a 20dp slip is taken by the scroll and the
        // cancelled card rescues the tap. After the restaurant preset (28dp) the slip stays a tap.
        gesture(scroll, 1_000, 100, 20f, y = cardMiddle)
        assertCounts(0, 1)
        click(R.id.btn_preset_restaurant)
        gesture(scroll, 2_000, 100, 20f, y = cardMiddle)
        assertCounts(1, 1)
        // A 60dp drag is taken by the scroll view and the card is cancelled past its slop.
        gesture(scroll, 3_000, 100, 60f, y = cardMiddle)
        assertCounts(1, 1)
        // 10dp above the 32dp button, inside its +20dp area: counted; the legacy one has no extra area.
        for (id in listOf(R.id.btn_small_improved, R.id.btn_small_legacy)) {
            val button = view(id)
            gesture(button.parent as View, 4_000, 50, 0f, x = button.left + 16f, y = button.top - 10f)
        }
        assertCounts(1, 2)
    }

    @Test
    fun presetsAndStepButtonsKeepParametersInBounds() {
        click(R.id.btn_preset_default)
        assertEquals(listOf("8dp", "300ms", "300ms"), listOf(text(R.id.tv_param_slop), text(R.id.tv_param_time), text(R.id.tv_param_debounce)))
        click(R.id.btn_slop_minus, 2)
        click(R.id.btn_time_minus, 4)
        click(R.id.btn_debounce_minus, 5)
        assertEquals(listOf("4dp", "150ms", "100ms"), listOf(text(R.id.tv_param_slop), text(R.id.tv_param_time), text(R.id.tv_param_debounce)))
        click(R.id.btn_preset_relaxed)
        assertEquals(listOf("40dp", "700ms", "400ms"), listOf(text(R.id.tv_param_slop), text(R.id.tv_param_time), text(R.id.tv_param_debounce)))
        click(R.id.btn_slop_plus, 9)
        click(R.id.btn_time_plus, 11)
        click(R.id.btn_debounce_plus, 13)
        assertEquals(listOf("72dp", "1200ms", "1000ms"), listOf(text(R.id.tv_param_slop), text(R.id.tv_param_time), text(R.id.tv_param_debounce)))
        // The cards follow: a 1s press slipping 60dp is still a tap.
        gesture(view(R.id.card_improved_1), 1_000, 1_000, 60f)
        assertCounts(1, 0)
        click(R.id.btn_preset_restaurant)
        assertEquals(listOf("28dp", "450ms", "350ms"), listOf(text(R.id.tv_param_slop), text(R.id.tv_param_time), text(R.id.tv_param_debounce)))
    }
}
