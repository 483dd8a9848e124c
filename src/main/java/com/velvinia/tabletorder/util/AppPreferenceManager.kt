package com.velvinia.tabletorder.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/**
 * Keeps the app language chosen by the user ("ko" or "en") and applies it as the per-app locale,
 * which MenuItemBase.getDisplayName reads through AppCompatDelegate.getApplicationLocales().
 */
object AppPreferenceManager {
    private const val PREFS_NAME = "app_preferences"
    private const val KEY_LANGUAGE = "app_language"

    fun isLanguageSelected(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(KEY_LANGUAGE)

    fun getSavedLanguage(context: Context): String =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "ko") ?: "ko"

    fun applyAndSaveLanguage(context: Context, lang: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, lang).apply()
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang))
    }
}
