/*
 * Each function only joins its arguments into fixed display text; nothing here reads the device
 * itself.
 */
package com.velvinia.tabletorder.util

/**
 * 설정 화면에 표시할 계정 등급과 단말기 정보를 문자열로 만든다.
 */
object DeviceInfoProvider {

    /**
     * Any tier other than exactly "PREMIUM", lowercase included, shows as free.
     */
    fun formatAccountTier(tier: String): String =
        if (tier == "PREMIUM") "정회원 (PREMIUM)" else "무료 회원 (FREE)"

    fun formatDeviceModel(manufacturer: String, model: String): String = "$manufacturer $model"

    fun formatAndroidVersion(release: String, sdk: Int): String = "Android $release (API $sdk)"

    fun formatAppVersion(name: String, code: Int): String = "v$name ($code)"

    fun formatResolution(width: Int, height: Int, dpi: Int): String = "$width x $height ($dpi dpi)"
}
