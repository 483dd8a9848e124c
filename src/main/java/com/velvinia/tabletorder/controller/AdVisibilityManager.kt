/*
 * Decides from the stored account tier whether an ad banner is shown. For free accounts it also
 * picks the left or right side of two tablet screens at random and rewires the ConstraintLayout
 * constraints around the banner. The tier comes from two SharedPreferences files: a legacy
 * "subscription_plan" value that can force PREMIUM, then this object's own tier key.
 * setAccountTier writes both so they agree. Each placement method checks isAdEnabled first: a paid
 * tier hides the banner and widens content at once, while a free tier chooses a side and applies
 * constraints in a callback posted on the root.
 */
package com.velvinia.tabletorder.controller

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import com.velvinia.tabletorder.R
import kotlin.random.Random

/**
 * 무료(FREE) 계정과 유료(PREMIUM) 계정에 따라 광고 배너의 표시 여부와
 * 화면 좌/우 배치를 관리합니다.
 */
object AdVisibilityManager {
    private const val TAG = "AdVisibilityManager"
    /**
     * The preference file and keys belong to this object. The legacy file "tablet_order" and its
     * "subscription_plan" key are written inline in getAccountTier and setAccountTier.
     */
    private const val PREFS_NAME = "velvinia_account_prefs"
    private const val KEY_ACCOUNT_TIER = "account_tier"
    private const val KEY_USER_EMAIL = "user_email"
    private const val KEY_USER_UID = "user_uid"

    enum class AccountTier {
        FREE,
        PREMIUM
    }

    /**
     * The file is looked up on each call, and MODE_PRIVATE restricts it to this app.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 계정 티어 가져오기
     */
    fun getAccountTier(context: Context): AccountTier {
        // The legacy plan is checked first, and only "premium" decides the result. Any other
        // value, including "free" or a missing key, falls through to the tier key below, so it
        // never downgrades a stored PREMIUM.
        val prefs = context.getSharedPreferences("tablet_order", Context.MODE_PRIVATE)
        val plan = prefs.getString("subscription_plan", null)
        if (plan == "premium") {
            return AccountTier.PREMIUM
        }

        // With no stored tier the default name "FREE" is used, which parses to FREE.
        val tierStr = getPrefs(context).getString(KEY_ACCOUNT_TIER, AccountTier.FREE.name)
        // valueOf is case-sensitive and throws on an unknown name such as "premium". The catch
        // maps that case to FREE instead of failing the caller.
        return try {
            AccountTier.valueOf(tierStr ?: AccountTier.FREE.name)
        } catch (e: Exception) {
            AccountTier.FREE
        }
    }

    /**
     * 광고 활성화 여부 (무료 계정만 광고 표시)
     */
    fun isAdEnabled(context: Context): Boolean {
        // Every tier other than FREE disables ads, so any tier added to the enum would be ad-free
        // here.
        return getAccountTier(context) == AccountTier.FREE
    }

    /**
     * 계정 티어 설정
     */
    fun setAccountTier(context: Context, tier: AccountTier) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // getAccountTier call right after this already sees the new tier.
        getPrefs(context)
            .edit()
            .putString(KEY_ACCOUNT_TIER, tier.name)
            .apply()

        // 레거시 키(subscription_plan)도 연동 동기화
        val planStr = if (tier == AccountTier.PREMIUM) "premium" else "free"
        // The legacy key has to stay in step because getAccountTier reads it first. If "premium"
        // were left there, setting FREE would still report PREMIUM.
        context.getSharedPreferences("tablet_order", Context.MODE_PRIVATE)
            .edit()
            .putString("subscription_plan", planStr)
            .apply()

        Log.d(TAG, "계정 등급 설정됨: ${tier.name} (legacy plan: $planStr)")
    }

    /**
     * 기본 광고 배너 컨테이너 가시성 설정 (무료 계정만 표시)
     */
    fun applyDefaultRightAd(adContainer: View?) {
        // A missing container is ignored. This method only toggles visibility and never touches
        // constraints.
        if (adContainer == null) return

        val context = adContainer.context
        if (!isAdEnabled(context)) {
            adContainer.visibility = View.GONE
            return
        }

        adContainer.visibility = View.VISIBLE
    }

    /**
     * 가이드라인(Guideline)을 활용하여 광고를 화면 왼쪽 또는 오른쪽에 무작위(50:50)로 배치하고
     * 컨텐츠 영역의 좌/우 제약을 동적으로 변경합니다.
     *
     * @param activity 현재 Activity
     * @param contentLayouts 광고 배치에 맞춰 좌/우 제약을 조정할 컨텐츠 컨테이너들의 리스트
     * @return 좌측 배치 시 true, 우측 배치 또는 광고 비활성 시 false
     */
    fun applyEasyOrderPlacement(
        activity: android.app.Activity,
        contentLayouts: List<View>
    ): Boolean {
        // Both lookups run before the tier check. If the root or banner is absent from the current
        // layout, nothing changes and the result is false, even for a free account.
        val root = activity.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.easy_order_tablet_root) ?: return false
        val adContainer = activity.findViewById<View>(R.id.ad_banner_container) ?: return false

        // 1. 무료 계정이 아닌 경우 광고 비활성화 및 전체 화면(100%) 확장
        if (!isAdEnabled(activity)) {
            adContainer.visibility = View.GONE

            // 컨텐츠 중심 레이아웃들을 전체 화면폭으로 확장
            for (layout in contentLayouts) {
                // Each content view must have ConstraintLayout params, or this cast throws. The
                // premium branch changes params immediately rather than in a posted callback.
                val layoutParams = layout.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
                layoutParams.leftToRight = androidx.constraintlayout.widget.ConstraintSet.UNSET
                layoutParams.rightToLeft = androidx.constraintlayout.widget.ConstraintSet.UNSET
                // Pinning both sides to the parent and clearing the links to neighbours makes each
                // content view span the full width, with no room kept for the hidden banner.
                layoutParams.rightToRight = androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
                layout.layoutParams = layoutParams
            }
            Log.d(TAG, "EasyOrderView_tablet 유료(PREMIUM): 광고 비활성화 및 전체화면 확장")
            return false
        }

        // 2. 무료 계정인 경우 50:50 확률 결정
        adContainer.visibility = View.VISIBLE
        // The side is drawn once per call, so repeated calls can land on different sides. The
        // caller learns the choice only from the return value.
        val isLeft = Random.nextBoolean()

        Log.d(TAG, "EasyOrderView_tablet 무료(FREE): 광고 배치 -> ${if (isLeft) "좌측(LEFT)" else "우측(RIGHT)"}")

        // 레이아웃 연산 이후에 제약 적용 (post)
        root.post {
            // root.post runs this block later on the main thread, after this method has already
            // returned isLeft. An exception inside it is logged rather than thrown.
            try {
                val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
                // clone copies the current constraints of every child of root, so only the
                // connections cleared and reconnected below change.
                constraintSet.clone(root)

                // Left: the banner spans 0–15% of the width and content spans 15–100%. Right:
                // content spans 0–85% and the banner 85–100%.
                if (isLeft) {
                    // [좌측 배치]
                    constraintSet.setGuidelinePercent(R.id.guidelineAdPercent, 0.15f)

                    // adContainer 처리
                    constraintSet.clear(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.START)
                    // Both ends are cleared before connecting, so no start or end link from the
                    // previous placement survives next to the new ones.
                    constraintSet.clear(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.END)
                    constraintSet.connect(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START)
                    constraintSet.connect(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.END, R.id.guidelineAdPercent, androidx.constraintlayout.widget.ConstraintSet.START)

                    // 컨텐츠 레이아웃 처리
                    for (layout in contentLayouts) {
                        constraintSet.clear(layout.id, androidx.constraintlayout.widget.ConstraintSet.START)
                        constraintSet.clear(layout.id, androidx.constraintlayout.widget.ConstraintSet.END)
                        // The constraint set addresses views only by id, so each content view's id
                        // must belong to a child of root.
                        constraintSet.connect(layout.id, androidx.constraintlayout.widget.ConstraintSet.START, R.id.guidelineAdPercent, androidx.constraintlayout.widget.ConstraintSet.END)
                        constraintSet.connect(layout.id, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END)
                    }
                } else {
                    // [우측 배치]
                    constraintSet.setGuidelinePercent(R.id.guidelineAdPercent, 0.85f)

                    // adContainer 처리
                    constraintSet.clear(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.START)
                    constraintSet.clear(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.END)
                    constraintSet.connect(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.START, R.id.guidelineAdPercent, androidx.constraintlayout.widget.ConstraintSet.END)
                    constraintSet.connect(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END)

                    // 컨텐츠 레이아웃 처리
                    for (layout in contentLayouts) {
                        constraintSet.clear(layout.id, androidx.constraintlayout.widget.ConstraintSet.START)
                        constraintSet.clear(layout.id, androidx.constraintlayout.widget.ConstraintSet.END)
                        constraintSet.connect(layout.id, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START)
                        constraintSet.connect(layout.id, androidx.constraintlayout.widget.ConstraintSet.END, R.id.guidelineAdPercent, androidx.constraintlayout.widget.ConstraintSet.START)
                    }
                }

                // ConstraintSet 변경사항 반영
                constraintSet.applyTo(root)
            } catch (e: Exception) {
                // Errors are logged here, since the posted callback runs outside the caller's
                // stack and the caller has already received its result.
                Log.e(TAG, "EasyOrderView_tablet 광고 동적 배치 오류", e)
            }
        }

        // This returns the planned side before the posted constraints are applied, not the
        // finished layout.
        return isLeft
    }
    /**
     * OrderView_tablet 전용 광고 배치 로직
     * 좌측/우측 무작위 결정에 따라 ConstraintLayout 제약을 조작합니다.
     * 유료 계정이면 광고를 숨기고 장바구니 영역을 화면 끝까지 확장합니다.
     */
    fun applyOrderTabletPlacement(activity: android.app.Activity): Boolean {
        // All three views are required. If one is missing, the method returns false with nothing
        // changed, whatever the tier.
        val root = activity.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.order_tablet_root) ?: return false
        val adContainer = activity.findViewById<View>(R.id.ad_banner_container) ?: return false
        val cartListRegion = activity.findViewById<View>(R.id.cart_list_region) ?: return false

        // These two guidelines are optional. The premium branch uses safe calls, so it skips any
        // that are missing.
        val guideline20 = activity.findViewById<androidx.constraintlayout.widget.Guideline>(R.id.guideline20Percent)
        val guideline77 = activity.findViewById<androidx.constraintlayout.widget.Guideline>(R.id.guideline77Percent)

        if (!isAdEnabled(activity)) {
            adContainer.visibility = View.GONE
            // 유료 계정: guideline 백분율 설정 (0.16f / 0.78f)
            guideline20?.setGuidelinePercent(0.16f)
            // The guideline views are moved directly to 16% and 78%, and views constrained to them
            // follow without a constraint set.
            guideline77?.setGuidelinePercent(0.78f)

            // Only the cart's right side changes: it moves from the left of another view to the
            // parent's right edge, so the cart stretches to the screen end. The cart must have
            // ConstraintLayout params for this cast.
            val cartParams = cartListRegion.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            // 장바구니 영역의 오른쪽을 parent에 연결
            cartParams.rightToLeft = androidx.constraintlayout.widget.ConstraintSet.UNSET
            cartParams.rightToRight = androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
            cartListRegion.layoutParams = cartParams

            Log.d(TAG, "OrderView_tablet 유료(PREMIUM): 광고 비활성화 및 전체화면 확장")
            return false
        }

        // 무료 계정: 좌/우 50% 확률 배치
        adContainer.visibility = View.VISIBLE
        // This is one coin flip per call, the same as on the easy-order screen.
        val isLeft = Random.nextBoolean()
        Log.d(TAG, "OrderView_tablet 무료(FREE): 광고 배치 -> ${if (isLeft) "좌측(LEFT)" else "우측(RIGHT)"}")

        root.post {
            try {
                val set = androidx.constraintlayout.widget.ConstraintSet()
                // Every constraint not cleared below is kept from the current layout.
                set.clone(root)

                if (isLeft) {
                    // [좌측 배치]
                    // 비율: [광고(15%)] | [메인 카테고리(15%)] | [서브 카테고리(55%)] | [장바구니(15%)]
                    set.setGuidelinePercent(R.id.guidelineAdPercent, 0.15f)
                    // Tracing the left layout through the guidelines gives ad 0–0.15, main
                    // category 0.15–0.30, sub category 0.30–0.85 and cart 0.85–1.0. That is 15%,
                    // 15%, 55% and 15%.
                    set.clear(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.clear(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.connect(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.END, R.id.guidelineAdPercent, androidx.constraintlayout.widget.ConstraintSet.START)

                    // The same guideline ids are moved in both branches, so each branch must set
                    // every guideline it relies on rather than inherit the other's percent.
                    set.setGuidelinePercent(R.id.guideline20Percent, 0.30f)
                    set.clear(R.id.main_category_region, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.clear(R.id.main_category_region, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.main_category_region, androidx.constraintlayout.widget.ConstraintSet.START, R.id.guidelineAdPercent, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.main_category_region, androidx.constraintlayout.widget.ConstraintSet.END, R.id.guideline20Percent, androidx.constraintlayout.widget.ConstraintSet.START)

                    set.setGuidelinePercent(R.id.guideline77Percent, 0.85f) // 서브 카테고리 영역은 0.30f ~ 0.85f (55%) 차지
                    set.clear(R.id.sub_category_region, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.clear(R.id.sub_category_region, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.sub_category_region, androidx.constraintlayout.widget.ConstraintSet.START, R.id.guideline20Percent, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.sub_category_region, androidx.constraintlayout.widget.ConstraintSet.END, R.id.guideline77Percent, androidx.constraintlayout.widget.ConstraintSet.START)

                    set.clear(R.id.cart_list_region, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.clear(R.id.cart_list_region, androidx.constraintlayout.widget.ConstraintSet.END)
                    // The cart runs from the guideline at 85% to the parent's end.
                    set.connect(R.id.cart_list_region, androidx.constraintlayout.widget.ConstraintSet.START, R.id.guideline77Percent, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.cart_list_region, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END)
                } else {
                    // [우측 배치]
                    // 비율: [메인 카테고리(15%)] | [서브 카테고리(62%)] | [장바구니(8%)] | [광고(15%)]
                    set.setGuidelinePercent(R.id.guideline20Percent, 0.15f)
                    // Tracing the right layout gives main category 0–0.15, sub category 0.15–0.77,
                    // cart 0.77–0.85 and ad 0.85–1.0. That is 15%, 62%, 8% and 15%.
                    set.setGuidelinePercent(R.id.guideline77Percent, 0.77f)
                    set.setGuidelinePercent(R.id.guidelineAdPercent, 0.85f) // 광고 영역은 0.85f ~ 1.0f (15%) 차지

                    set.clear(R.id.main_category_region, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.clear(R.id.main_category_region, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.main_category_region, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.connect(R.id.main_category_region, androidx.constraintlayout.widget.ConstraintSet.END, R.id.guideline20Percent, androidx.constraintlayout.widget.ConstraintSet.START)

                    set.clear(R.id.sub_category_region, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.clear(R.id.sub_category_region, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.sub_category_region, androidx.constraintlayout.widget.ConstraintSet.START, R.id.guideline20Percent, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.sub_category_region, androidx.constraintlayout.widget.ConstraintSet.END, R.id.guideline77Percent, androidx.constraintlayout.widget.ConstraintSet.START)

                    set.clear(R.id.cart_list_region, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.clear(R.id.cart_list_region, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.cart_list_region, androidx.constraintlayout.widget.ConstraintSet.START, R.id.guideline77Percent, androidx.constraintlayout.widget.ConstraintSet.END)
                    // The cart stops at the ad guideline, so its 8% width comes from 0.85 minus
                    // 0.77.
                    set.connect(R.id.cart_list_region, androidx.constraintlayout.widget.ConstraintSet.END, R.id.guidelineAdPercent, androidx.constraintlayout.widget.ConstraintSet.START)

                    set.clear(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.START)
                    set.clear(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.START, R.id.guidelineAdPercent, androidx.constraintlayout.widget.ConstraintSet.END)
                    set.connect(R.id.ad_banner_container, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END)
                }

                // 변경내역 적용
                set.applyTo(root)
            } catch (e: Exception) {
                // Failures are logged the same way as on the easy-order screen, and the method's
                // return value stays unaffected.
                Log.e(TAG, "OrderView_tablet 광고 동적 배치 오류", e)
            }
        }

        return isLeft
    }

    /**
     * 사용자 이메일 및 UID 저장
     */
    fun saveUserInfo(context: Context, email: String?, uid: String?) {
        // Passing null for email or uid removes that key, so the matching getter then returns
        // null.
        getPrefs(context)
            .edit()
            .putString(KEY_USER_EMAIL, email)
            .putString(KEY_USER_UID, uid)
            .apply()
    }

    /**
     * Returns null when no email was ever saved or it was saved as null.
     */
    fun getUserEmail(context: Context): String? {
        return getPrefs(context).getString(KEY_USER_EMAIL, null)
    }

    fun getUserUid(context: Context): String? {
        return getPrefs(context).getString(KEY_USER_UID, null)
    }
}
