package com.garmevex.libs.extensions.string

import android.util.Patterns

/**
 * Check email is valid or not
 * @return true if email is valid otherwise false
 */
inline fun String.isValidEmail(): Boolean {
    // matches() requires the whole string to fit the pattern, not just a substring.
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
