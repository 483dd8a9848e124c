package com.velvinia.tabletorder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velvinia.tabletorder.controller.Utilitys_distress
import com.google.android.gms.auth.api.signin.GoogleSignInClient

class LoginActivity : AppCompatActivity() {

    // UI 변수
    private lateinit var phone_number: EditText
    private lateinit var btnLogin: Button

    // 유틸리티
    private lateinit var utilitysDistress: Utilitys_distress

    private lateinit var googleSignInClient: GoogleSignInClient

    /**
     * jwtToken and userId start as null and are passed to the next screens as they are, so those
     * screens can receive null extras.
     */
    private var jwtToken: String? = null
    private var userId: String? = null

    private val permissionRequests = listOf(
        Manifest.permission.CAMERA
    )
    private val CAMERA_PERMISSION_CODE = 100
    /**
     * Index of the next entry in permissionRequests to check. It never goes past
     * permissionRequests.size.
     */
    private var currentPermissionRequest = 0

    private lateinit var googleSignInLauncher: ActivityResultLauncher<Intent>

    /**
     * Handlers take the activity as a parameter. The companion can reach its private members, such
     * as the launcher and the input field.
     */
    companion object {
        private fun onClick22(activity: LoginActivity, v: View) {
            activity.utilitysDistress.clickAnimate(v)
            // The sign-in result comes back through googleSignInLauncher, not as a return value
            // here.
            val signInIntent = activity.googleSignInClient.signInIntent
            activity.googleSignInLauncher.launch(signInIntent)
        }

        private fun onPhoneNumberEditorAction(activity: LoginActivity, textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only IME_ACTION_DONE is consumed. It moves focus to the login button and does not
            // log in. Other actions return false, so the keyboard's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activity.btnLogin.requestFocus()
                return true
            }
            return false
        }

        private fun onLoginClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            activity.login()
        }

        // Sign-up and password change both open SignUpActivity. Only the title and button_text
        // extras tell the two modes apart.
        private fun onSignUpClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            val intent = Intent(activity, SignUpActivity::class.java)
            intent.putExtra("title", "회원가입")
            intent.putExtra("button_text", "가입하기")
            activity.startActivity(intent)
        }

        private fun onPasswordChangeClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            val intent = Intent(activity, SignUpActivity::class.java)
            intent.putExtra("title", "비밀번호 변경")
            intent.putExtra("button_text", "변경하기")
            activity.startActivity(intent)
        }

        private fun onTouchTestClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            val intent = Intent(activity, TouchTestActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Opens the rescue sign-in page in a browser
         */
        private fun onRescueSiteClick(activity: LoginActivity, view: View) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://rescue.client.example/signin"))
            activity.startActivity(intent)
        }

        /**
         * Opens the partner's main page in a browser
         */
        private fun onPartnerSiteClick(activity: LoginActivity, view: View) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.client.example/"))
            activity.startActivity(intent)
        }

        // ========== Event Handler Functions ==========

        private fun onHomepageClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            activity.openWebUrl("https://www.vendor.example")
        }

        private fun onHomepageLinkClick(activity: LoginActivity, view: View) {
            activity.openWebUrl("https://www.vendor.example")
        }

        private fun onFooterHomepageClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            activity.openWebUrl("https://www.vendor.example")
        }

        private fun onFooterLinkClick(activity: LoginActivity, view: View) {
            activity.openWebUrl("https://www.vendor.example")
        }

        private fun onSettingsIconClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            // 설정 화면으로 이동
            val intent = Intent(activity, SettingsActivity::class.java)
            intent.putExtra("jwtToken", activity.jwtToken)
            intent.putExtra("userId", activity.userId)
            // Sends the field's text at the moment of the tap. It may be empty if nothing was
            // typed.
            intent.putExtra("phoneNumber", activity.phone_number.text.toString())
            activity.startActivity(intent)
        }

        // ========== Dashboard Event Handlers ==========

        private fun onPhoneMenuClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            Log.d("Button Click", "휴대폰 메뉴판 버튼 클릭됨")

            // 휴대폰 메뉴판 화면으로 이동
            val intent = Intent(activity, PhoneOrderView::class.java)
            intent.putExtra("jwtToken", activity.jwtToken)
            intent.putExtra("userId", activity.userId)
            intent.putExtra("phoneNumber", activity.phone_number.text.toString())
            activity.startActivity(intent)
        }

        private fun onWaitingRegisterClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            Log.d("Button Click", "대기열 등록 버튼 클릭됨")

            // 대기열 등록 화면으로 이동
            val intent = Intent(activity, WaitingCountActivity::class.java)
            intent.putExtra("jwtToken", activity.jwtToken)
            intent.putExtra("userId", activity.userId)
            intent.putExtra("phoneNumber", activity.phone_number.text.toString())
            activity.startActivity(intent)
        }

        private fun onExtraOrderCheckClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            Log.d("Button Click", "부엌 주문 확인 버튼 클릭됨")

            // 부엌 주문 확인 화면으로 이동
            val intent = Intent(activity, OrderCheck_activity::class.java)
            intent.putExtra("jwtToken", activity.jwtToken)
            intent.putExtra("userId", activity.userId)
            intent.putExtra("phoneNumber", activity.phone_number.text.toString())
            activity.startActivity(intent)
        }

        private fun onKioskMenuClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            Log.d("Button Click", "키오스크 메뉴판 버튼 클릭됨")
        }

        private fun onOrderModeClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            Log.d("Button Click", "테이블 메뉴판 버튼 클릭됨")

            // 주문 모드 선택 화면으로 이동
            val intent = Intent(activity, OrderModeSelectActivity::class.java)
            intent.putExtra("jwtToken", activity.jwtToken)
            intent.putExtra("userId", activity.userId)
            intent.putExtra("phoneNumber", activity.phone_number.text.toString())
            activity.startActivity(intent)
        }

        /**
         * 메뉴 관리 버튼 클릭 이벤트 처리 함수
         */
        private fun onMenuManageClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            Log.d("Button Click", "메뉴 관리 버튼 클릭됨")

            // 버튼 비활성화 (중복 클릭 방지)
            view.isEnabled = false

            // 메뉴 관리 화면으로 이동
            val intent = Intent(activity, Menu_management_activity::class.java)
            intent.putExtra("jwtToken", activity.jwtToken)
            intent.putExtra("userId", activity.userId)
            intent.putExtra("phoneNumber", activity.phone_number.text.toString())
            activity.startActivity(intent)
        }

        private fun onPosModeClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            Log.d("Button Click", "포스기 모드 버튼 클릭됨")

            // PosMode_edit_free 화면으로 이동
            val intent = Intent(activity, PosMode_edit_free::class.java)
            intent.putExtra("jwtToken", activity.jwtToken)
            intent.putExtra("userId", activity.userId)
            intent.putExtra("phoneNumber", activity.phone_number.text.toString())
            activity.startActivity(intent)
        }

        private fun onSettingsClick(activity: LoginActivity, view: View) {
            activity.utilitysDistress.clickAnimate(view)
            Log.d("Button Click", "설정 관리 버튼 클릭됨")

            // 설정 화면으로 이동
            val intent = Intent(activity, SettingsActivity::class.java)
            intent.putExtra("jwtToken", activity.jwtToken)
            intent.putExtra("userId", activity.userId)
            intent.putExtra("phoneNumber", activity.phone_number.text.toString())
            activity.startActivity(intent)
        }

        /**
         * 권한 요청 결과를 처리하는 콜백
         */
        private fun onPermissionResult(activity: LoginActivity, result: ActivityResult) {
            // Any code other than RESULT_OK, including a cancel, is treated as a refusal.
            if (result.resultCode != Activity.RESULT_OK) {
                // 권한이 거부됨
                Toast.makeText(activity, "전체 화면 권한 요청 거부", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 웹 URL을 여는 함수
     */
    private fun openWebUrl(url: String) {
        // startActivity throws if no app can handle ACTION_VIEW for the URL. The exception is
        // shown as a toast instead of crashing.
        try {
            val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "브라우저를 열 수 없습니다: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 다음 권한을 요청하는 함수
     */
    private fun requestNextPermission() {
        // Walks permissionRequests from currentPermissionRequest. Already-granted entries advance
        // the index and recurse. The first missing one is requested, and the walk stops there with
        // the index unchanged. With an empty list it logs completion at once.
        if (currentPermissionRequest < permissionRequests.size) {
            val permission = permissionRequests[currentPermissionRequest]
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                // One toast is shown for each permission that is already granted.
                Toast.makeText(this, "$permission 권한 이미 가짐", Toast.LENGTH_SHORT).show()
                // Each recursion moves one step forward, so the depth is at most
                // permissionRequests.size.
                currentPermissionRequest++
                requestNextPermission()
            } else {
                // Every entry is requested with CAMERA_PERMISSION_CODE, so a result cannot tell
                // which permission it was for by its code. Use the permission array in the result
                // instead.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(permission),
                    CAMERA_PERMISSION_CODE
                )
            }
        } else {
            Log.d("LoginActivity", "All permissions check completed.")
        }
    }

}
