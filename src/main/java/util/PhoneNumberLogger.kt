package util

import android.util.Log

/**
 * Builds a test phone number from a prefix and a number, and logs a labelled value.
 */
object PhoneNumberLogger {
    fun makeNumber(number: Int, prefix: String): String = prefix + number

    fun log(label: String, value: String, tag: String) {
        Log.d(tag, label + value)
    }
}
