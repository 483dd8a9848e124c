@file:JvmName("MenuItemBaseKt")

package com.velvinia.tabletorder.Model

/**
 * 현재 언어 설정에 따라 올바른 메뉴 이름을 반환하는 확장 함수
 * @param isEnglish 현재 앱의 언어 설정이 영어인지 여부
 * @return 영어 설정이면서 영문명이 존재하면 engName을, 그 외에는 기본 name을 반환
 */
fun MenuItemBase.getDisplayName(isEnglish: Boolean): String {
    // A blank engName, even whitespace only, falls back to name.
    return if (isEnglish && engName.isNotBlank()) engName else name
}

// 안드로이드 앱의 PerAppLocale 설정을 기준으로 언어를 판단
fun MenuItemBase.getDisplayName(context: android.content.Context? = null): String {
    val appLocales = androidx.appcompat.app.AppCompatDelegate.getApplicationLocales()
    val isEnglish = if (!appLocales.isEmpty) {
        // Only the first app locale decides, and any English region counts as English.
        appLocales[0]?.language.equals("en", ignoreCase = true)
    } else {
        // 앱 지정 언어가 없으면 시스템 기본 언어를 따름
        java.util.Locale.getDefault().language.equals("en", ignoreCase = true)
    }
    return getDisplayName(isEnglish)
}
