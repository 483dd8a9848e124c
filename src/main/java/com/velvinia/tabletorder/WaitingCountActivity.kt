/*
 * Builds a waiting-list entry for a guest and sends it as an SMS. The guest's number comes from an
 * on-screen keypad, and the party size from adult and infant counters. Taps and checkbox changes
 * reach the companion handlers, which change the public counters on the activity and then call
 * updateCounts to refresh the labels. On a successful send, sendWaiting increases waitingCount and
 * opens a success dialog. Closing that dialog calls resetForm for the next guest.
 */
package com.velvinia.tabletorder

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.databinding.ActivityWaitingCountBinding
import com.velvinia.tabletorder.databinding.DialogWaitingSuccessBinding
import kotlinx.coroutines.launch

// 대기열 등록 화면: 키패드로 번호를 받고 인원을 정해 대기 문자를 보낸다.
class WaitingCountActivity : AppCompatActivity() {

    lateinit var binding: ActivityWaitingCountBinding
    private val networkController = NetworkController_()
    val utilitysDistress = Utilitys_distress()

    /**
     * Both values are read from the intent and may be null. sendWaiting passes them on unchanged.
     */
    private var jwtToken: String? = null
    private var phoneNumber: String? = null // 매장 번호 (발신 번호)

    /**
     * The minus handlers keep adultCount at 1 or more and infantCount at 0 or more. Neither has an
     * upper limit.
     */
    var adultCount = 1
    var infantCount = 0
    /**
     * Changed only in onAgreementCheckedChange. onSubmitClick refuses to send while it is false.
     */
    var isAgreed = false
    // 이 화면에서 등록한 팀 수. 대기번호와 예상 대기시간(팀당 MINUTES_PER_TEAM분)을 여기서 센다.
    var waitingCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaitingCountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        jwtToken = intent.getStringExtra("jwtToken")
        phoneNumber = intent.getStringExtra("phoneNumber")

        // 숫자 키패드
        listOf(
            binding.btnKey0, binding.btnKey1, binding.btnKey2, binding.btnKey3, binding.btnKey4,
            binding.btnKey5, binding.btnKey6, binding.btnKey7, binding.btnKey8, binding.btnKey9
        ).forEachIndexed { digit, button ->
            button.setOnClickListener(ActivityClickHandler(this, digit.toString(), 6))
        }
        binding.btnAdultMinus.setOnClickListener(WaitingCountClickHandler(this, 0))
        binding.btnAdultPlus.setOnClickListener(WaitingCountClickHandler(this, 1))
        binding.btnInfantMinus.setOnClickListener(WaitingCountClickHandler(this, 2))
        binding.btnInfantPlus.setOnClickListener(WaitingCountClickHandler(this, 3))
        binding.btnSubmit.setOnClickListener(WaitingCountClickHandler(this, 4))
        binding.btnKeyDelete.setOnClickListener(WaitingCountClickHandler(this, 5))
        binding.btnKeyClear.setOnClickListener(WaitingCountClickHandler(this, 6))
        binding.cbAgreement.setOnCheckedChangeListener(ViewCheckChangeListener(this, 2))

        // Also clears the keypad field and shows the starting counts, including 0팀 and 0분.
        resetForm()
    }

    fun updateCounts() {
        binding.tvAdultCount.text = adultCount.toString()
        binding.tvInfantCount.text = infantCount.toString()
        binding.tvWaitingCountValue.text = "${waitingCount}팀"
        // Counts the teams already registered here. For example, 3 teams show 30분.
        binding.tvWaitingTimeValue.text = "${waitingCount * MINUTES_PER_TEAM}분"
    }

    fun resetForm() {
        binding.etPhone.setText("")
        adultCount = 1
        infantCount = 0
        binding.cbStroller.isChecked = false
        binding.cbAgreement.isChecked = false
        updateCounts()
    }

    fun sendWaiting(recipientPhone: String) {
        // The number is only provisional until the send succeeds. With waitingCount at 2 the guest
        // gets number 3 and 30 minutes, and a failed send leaves the count at 2.
        val waitingNumber = waitingCount + 1
        val minutes = waitingNumber * MINUTES_PER_TEAM
        val stroller = if (binding.cbStroller.isChecked) ", 유모차 동반" else ""
        val message = "[대기 등록] 대기번호 ${waitingNumber}번\n" +
                "성인 ${adultCount}명, 유아 ${infantCount}명$stroller\n" +
                "예상 대기시간 약 ${minutes}분"

        lifecycleScope.launch {
            try {
                // Any exception from the send skips the count update and shows the exception
                // message in a toast instead.
                networkController.sendWaitingSms(this@WaitingCountActivity, jwtToken, phoneNumber, recipientPhone, message)
                // Updated only after success, so the labels then match the number and the time
                // that were sent.
                waitingCount = waitingNumber
                updateCounts()
                showSuccessDialog(waitingNumber, minutes)
            } catch (e: Exception) {
                Toast.makeText(this@WaitingCountActivity, "대기 등록에 실패했습니다: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showSuccessDialog(waitingNumber: Int, minutes: Int) {
        val dialogBinding = DialogWaitingSuccessBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .create()
        // Makes the window background transparent so that only the custom layout is visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogBinding.tvDialogWaitingNumber.text = "대기번호 ${waitingNumber}번"
        dialogBinding.tvDialogEstimatedTime.text = "예상 대기시간 약 ${minutes}분"
        // The dialog cannot be cancelled, so this confirm button is its only way to close.
        dialogBinding.btnDialogConfirm.setOnClickListener(AlertDialogClickListener(dialog, 7))
        // 확인으로 닫히면 다음 손님을 위해 입력을 비운다.
        dialog.setOnDismissListener { resetForm() }
        dialog.show()
    }

    companion object {
        const val MINUTES_PER_TEAM = 10
        const val MAX_PHONE_DIGITS = 11

        @JvmStatic
        fun onDigitKeyClick(activity: WaitingCountActivity, digit: String, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            val phone = activity.binding.etPhone.text.toString()
            // Extra digits are ignored once the field holds MAX_PHONE_DIGITS (11) characters.
            if (phone.length < MAX_PHONE_DIGITS) activity.binding.etPhone.setText(phone + digit)
        }

        @JvmStatic
        fun onDeleteKeyClick(activity: WaitingCountActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            // On an empty field dropLast returns an empty string, so deleting there does nothing.
            activity.binding.etPhone.setText(activity.binding.etPhone.text.toString().dropLast(1))
        }

        @JvmStatic
        fun onClearKeyClick(activity: WaitingCountActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            activity.binding.etPhone.setText("")
        }

        @JvmStatic
        fun onAdultMinusClick(activity: WaitingCountActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            if (activity.adultCount > 1) activity.adultCount--
            activity.updateCounts()
        }

        @JvmStatic
        fun onAdultPlusClick(activity: WaitingCountActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            activity.adultCount++
            activity.updateCounts()
        }

        @JvmStatic
        fun onInfantMinusClick(activity: WaitingCountActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            if (activity.infantCount > 0) activity.infantCount--
            activity.updateCounts()
        }

        @JvmStatic
        fun onInfantPlusClick(activity: WaitingCountActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            activity.infantCount++
            activity.updateCounts()
        }

        @JvmStatic
        fun onAgreementCheckedChange(activity: WaitingCountActivity, button: CompoundButton, isChecked: Boolean) {
            activity.isAgreed = isChecked
        }

        @JvmStatic
        fun onSubmitClick(activity: WaitingCountActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            val phone = activity.binding.etPhone.text.toString()
            when {
                // Only emptiness is checked. Any non-empty keypad input is sent as the recipient.
                phone.isEmpty() ->
                    Toast.makeText(activity, "휴대폰 번호를 입력해 주세요.", Toast.LENGTH_SHORT).show()
                !activity.isAgreed ->
                    Toast.makeText(activity, "개인정보 수집 및 이용에 동의해 주세요.", Toast.LENGTH_SHORT).show()
                else -> activity.sendWaiting(phone)
            }
        }

        @JvmStatic
        fun onSuccessDialogConfirm(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }
}
