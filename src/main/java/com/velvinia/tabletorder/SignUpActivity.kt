/*
 * Verifies a phone number by SMS code and then either creates an account or changes that account's
 * password. The mode is fixed in onCreate from the intent title. The flow goes from requestCode to
 * a code dialog with a three-minute countdown, then to verifyCode, which stores the verified
 * number and the server token. Only after that can submit call registerNewUser or changePassword.
 * Network calls run in lifecycleScope, and a returned string that starts with "Error" counts as
 * failure. The companion's @JvmStatic methods take the activity as a parameter, and being in the
 * companion lets them reach private members such as showToast, verifyCode and submit.
 */
package com.velvinia.tabletorder

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.velvinia.tabletorder.databinding.DialogVerificationBinding
import com.velvinia.tabletorder.databinding.SignupTabletOrderBinding
import kotlinx.coroutines.launch
import org.json.JSONObject

// 회원가입 / 비밀번호 변경 화면: 휴대폰 번호를 SMS로 인증한 뒤 새 계정을 만들거나 비밀번호를 바꾼다.
// LoginActivity는 title과 button_text만 넘기므로 제목으로 두 용도를 가른다.
class SignUpActivity : AppCompatActivity() {

    lateinit var binding: SignupTabletOrderBinding
    private val networkController = NetworkController_()
    /**
     * Public so that the companion handlers can run clickAnimate through the activity they are
     * given.
     */
    val utilitysDistress = Utilitys_distress()

    // sms_request의 reason: "new_user" 또는 "password_change"
    private var reason = "new_user"
    // 인증을 마친 번호와 sms_verify가 준 토큰 (가입/변경 요청에 실린다)
    private var verifiedPhone: String? = null
    /**
     * Null until verifyCode succeeds. The submit handler refuses to submit while this or
     * verifiedPhone is null.
     */
    private var smsToken: String? = null
    /**
     * Only one countdown is kept. showVerificationDialog cancels the previous one before it starts
     * a new one.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SignupTabletOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val title = intent.getStringExtra("title")
        // Only an exact match on this title switches to password_change. A missing or different
        // title keeps new_user.
        if (title == "비밀번호 변경") reason = "password_change"
        title?.let { binding.tvLogo.text = it }
        intent.getStringExtra("button_text")?.let { binding.btnSignup.text = it }
        // 약관과 영업 담당자 번호는 가입에만 쓴다.
        if (reason == "password_change") binding.SalesPhonenumberTerm3.visibility = View.GONE

        binding.loginActivity.setOnClickListener(SignUpClickListener(this, 0))
        binding.sendVerification.setOnClickListener(SignUpClickListener(this, 1))
        binding.readTerm1.setOnClickListener(SignUpCheckBoxClickListener(binding.readTerm1, this, 2))
        binding.readTerm2.setOnClickListener(SignUpCheckBoxClickListener(binding.readTerm2, this, 1))
        binding.readTerm3.setOnClickListener(SignUpCheckBoxClickListener(binding.readTerm3, this, 0))
        binding.readTerm2.setOnCheckedChangeListener(SignUpCheckChangeListener(binding.readTerm2, 0))
        binding.readTerm3.setOnCheckedChangeListener(SignUpCheckChangeListener(binding.readTerm3, 1))
        binding.showPassword2.setOnClickListener(MenuClickListener(binding.etPassword, binding.etPasswordConfirm, binding.showPassword2, 7))
        // The listener receives reason as a value when it is built, so the line that sets reason
        // above has to run first.
        binding.btnSignup.setOnClickListener(ViewClickAction(binding.etPassword, this, binding.readTerm1, binding.readTerm2, reason))
    }

    override fun onDestroy() {
        // Cancelling here stops onFinish from dismissing a dialog or showing a toast after the
        // activity is gone.
        timer?.cancel()
        super.onDestroy()
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun requestCode(phone: String) {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            // The progress bar is hidden again whatever the result is. The message is shown as a
            // toast in both cases, and only a non-"Error" message opens the code dialog.
            val message = networkController.requestAuthCode(this@SignUpActivity, phone, reason)
            binding.progressBar.visibility = View.GONE
            showToast(message)
            if (!message.startsWith("Error")) showVerificationDialog(phone)
        }
    }

    // 인증번호 입력 창: 남은 시간이 다 되면 닫히고 번호를 다시 받아야 한다.
    private fun showVerificationDialog(phone: String) {
        // The dialog cannot be cancelled with back or an outside tap, so it closes only through
        // its buttons or when the timer ends.
        val dialogBinding = DialogVerificationBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setTitle("인증번호 입력")
            .setView(dialogBinding.root)
            .setCancelable(false)
            // DialogChoiceListener(kind 4)와 PosModeDialogClickListener(1)가 부르는 핸들러
            .setPositiveButton("확인", DialogChoiceListener(dialogBinding.editTextCode, this, phone, 4))
            .setNegativeButton("취소", PosModeDialogClickListener(1))
            .create()
        timer?.cancel()
        // Counts down from CODE_VALID_MILLIS (180,000 ms) and ticks once a second.
        timer = object : CountDownTimer(CODE_VALID_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds, so the display reaches 00:00 only at the end. For
                // example, 59,001 ms gives (59,001 + 999) / 1000 = 60, which shows "01:00".
                val seconds = (millisUntilFinished + 999) / 1000
                dialogBinding.timerTextView.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                dialogBinding.timerTextView.text = "00:00"
                dialog.dismiss()
                showToast("인증 시간이 지났습니다. 인증번호를 다시 받아주세요.")
            }
        }.start()
        // Closing the dialog by any route stops the countdown through the current timer field.
        dialog.setOnDismissListener { timer?.cancel() }
        dialog.show()
    }

    private fun verifyCode(phone: String, code: String) {
        lifecycleScope.launch {
            try {
                val result = networkController.verifyAuthCode(this@SignUpActivity, phone, code)
                // A failed request and a reply without a "token" key both land in the catch below
                // and show the same wrong-code toast.
                smsToken = JSONObject(result).getString("token")
                verifiedPhone = phone
                // The phone field and the send button are locked so that the verified number
                // cannot be changed before submitting.
                binding.phoneNumber.isEnabled = false
                binding.sendVerification.isEnabled = false
                binding.sendVerification.text = "인증 완료"
                showToast("인증되었습니다.")
            } catch (e: Exception) {
                Log.e(TAG, "verifyAuthCode failed", e)
                showToast("인증번호가 올바르지 않습니다.")
            }
        }
    }

    private fun submit(phone: String, password: String, token: String) {
        lifecycleScope.launch {
            binding.progressBar.visibility = View.VISIBLE
            // The button stays disabled while the request runs, so a second tap cannot send the
            // request twice.
            binding.btnSignup.isEnabled = false
            val result = if (reason == "new_user") {
                // Only registration sends the trimmed sales phone number. A password change
                // ignores that field.
                networkController.registerNewUser(this@SignUpActivity, phone, password, binding.etSalesPhonenumber.text.toString().trim(), token)
            } else {
                networkController.changePassword(this@SignUpActivity, phone, password, token)
            }
            binding.progressBar.visibility = View.GONE
            binding.btnSignup.isEnabled = true
            // An "Error" reply only shows a toast and leaves the form as it is for a retry.
            if (result.startsWith("Error")) {
                showToast(result)
                return@launch
            }
            // DialogClickRouter(3)이 부르는 핸들러: 확인하면 로그인 화면으로
            AlertDialog.Builder(this@SignUpActivity)
                .setMessage(result)
                .setCancelable(false)
                .setPositiveButton("확인", DialogClickRouter(this@SignUpActivity, 3))
                .show()
        }
    }

    // 약관을 체크하려 하면 먼저 약관을 보여 주고, "동의"를 눌러야 체크된다. 체크 해제는 바로 된다.
    private fun showTerms(checkBox: CheckBox, terms: ArrayList<String>) {
        // This runs after the click has already toggled the box. If the box is now unchecked, the
        // user unchecked it, and that is allowed straight away.
        if (!checkBox.isChecked) return
        // Reverts the tick until the user presses the agree button in the terms dialog.
        checkBox.isChecked = false
        // terms[0] is the title and the remaining entries become the body, one per line. The
        // buttons get null listeners and are replaced after show(), because getButton returns them
        // only once the dialog is shown.
        val dialog = AlertDialog.Builder(this)
            .setTitle(terms[0])
            .setMessage(terms.drop(1).joinToString("\n"))
            .setPositiveButton("동의", null)
            .setNegativeButton("닫기", null)
            .show()
        // MultiActionClickListener(3)와 DialogClickListener(1)가 부르는 핸들러
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(MultiActionClickListener(terms, checkBox, dialog, this, 3))
        // Listeners set this way replace the builder's handling, so the dialog closes only through
        // these calls.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(DialogClickListener(dialog, 1))
    }

    companion object {
        private const val TAG = "SignUpActivity"
        /**
         * Three minutes. It sets both the code dialog's countdown and when the dialog closes
         * itself.
         */
        private const val CODE_VALID_MILLIS = 180_000L
        /**
         * Counted in characters, with no other password rule.
         */
        private const val MIN_PASSWORD_LENGTH = 6

        private val SERVICE_TERMS = arrayListOf("[필수] 서비스 이용약관", "태블릿 오더 서비스의 이용 조건과 절차, 회사와 회원의 권리와 의무를 정합니다.")
        private val MEMBERSHIP_TERMS = arrayListOf("[필수] 회원 정보 수집·이용", "가입과 로그인을 위해 휴대폰 번호와 비밀번호를 수집하며, 탈퇴 시 삭제합니다.")
        private val MARKETING_TERMS = arrayListOf("[선택] 마케팅 정보 수신", "새 기능과 혜택 소식을 문자로 받습니다. 동의하지 않아도 가입할 수 있습니다.")

        @JvmStatic
        fun onLoginLinkClicked(activity: SignUpActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            activity.finish()
        }

        @JvmStatic
        fun onSendVerificationClicked(activity: SignUpActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            val phone = activity.binding.phoneNumber.text.toString().trim()
            // Only the length is checked. Any trimmed input of 10 or more characters is sent as
            // the phone number.
            if (phone.length < 10) {
                activity.showToast("휴대폰 번호를 정확히 입력해주세요.")
                return
            }
            activity.requestCode(phone)
        }

        @JvmStatic
        fun onInputConfirmed(editText: EditText, activity: SignUpActivity, phone: String, dialog: DialogInterface, which: Int) {
            // The dialog has a builder positive button, so it closes once the button's handler
            // runs. After an empty or rejected code, the user has to tap send again to get a new
            // dialog.
            val code = editText.text.toString().trim()
            if (code.isEmpty()) {
                activity.showToast("인증번호를 입력해주세요.")
                return
            }
            activity.verifyCode(phone, code)
        }

        @JvmStatic
        fun onAlertDialogClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onTogglePasswordClicked(password: EditText, confirm: EditText, button: Button, view: View?) {
            // The state is read from the password field only. Both fields then get the same
            // method, so they stay in step.
            val hidden = password.transformationMethod is PasswordTransformationMethod
            val method = if (hidden) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            password.transformationMethod = method
            confirm.transformationMethod = method
            button.text = if (hidden) "숨기기" else "보기"
        }

        @JvmStatic
        fun onSignUpSubmitClicked(password: EditText, activity: SignUpActivity, term1: CheckBox, term2: CheckBox, reason: String, view: View?) {
            view?.let { activity.utilitysDistress.clickAnimate(it) }
            val phone = activity.verifiedPhone
            val token = activity.smsToken
            val newPassword = password.text.toString()
            // Checks run in this order and only the first failure is shown. The else branch relies
            // on phone and token being smart-cast to non-null.
            when {
                phone == null || token == null -> activity.showToast("휴대폰 인증을 먼저 완료해주세요.")
                newPassword.length < MIN_PASSWORD_LENGTH -> activity.showToast("비밀번호는 ${MIN_PASSWORD_LENGTH}자 이상 입력해주세요.")
                newPassword != activity.binding.etPasswordConfirm.text.toString() -> activity.showToast("비밀번호가 일치하지 않습니다.")
                // Only term1 and term2 are required, and only for registration. term3 is never
                // checked.
                reason == "new_user" && !(term1.isChecked && term2.isChecked) -> activity.showToast("필수 약관에 동의해주세요.")
                else -> activity.submit(phone, newPassword, token)
            }
        }

        @JvmStatic
        fun onWarningConfirmedGoToLogin(activity: SignUpActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // Closing this activity goes back to the screen below it on the back stack.
            activity.finish()
        }

        @JvmStatic
        fun onServiceTermsClicked(checkBox: CheckBox, activity: SignUpActivity, view: View) {
            activity.showTerms(checkBox, SERVICE_TERMS)
        }

        @JvmStatic
        fun onMembershipTermsClicked(checkBox: CheckBox, activity: SignUpActivity, view: View) {
            activity.showTerms(checkBox, MEMBERSHIP_TERMS)
        }

        @JvmStatic
        fun onMarketingTermsClicked(checkBox: CheckBox, activity: SignUpActivity, view: View) {
            activity.showTerms(checkBox, MARKETING_TERMS)
        }

        @JvmStatic
        fun onCheckboxDialogClick(terms: ArrayList<*>, checkBox: CheckBox, dialog: Dialog, activity: SignUpActivity, view: View) {
            Log.d(TAG, "약관 동의: ${terms[0]}")
            // Setting isChecked in code fires the checkbox's checked-change listener but not its
            // click listener, so showTerms does not run again.
            checkBox.isChecked = true
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissDialog(dialog: Dialog, view: View?) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onMembershipToggled(checkBox: CheckBox, button: CompoundButton, checked: Boolean) {
            // The checkBox and button parameters are unused. Only the new state is logged.
            Log.d(TAG, "회원 정보 약관 동의: $checked")
        }

        @JvmStatic
        fun onMarketingToggled(checkBox: CheckBox, button: CompoundButton, checked: Boolean) {
            Log.d(TAG, "마케팅 수신 동의: $checked")
        }
    }
}
