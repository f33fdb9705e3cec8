/*
 * Validates password length against a minimum from an integer resource: with minimum 8, seven
 * characters yield an error text formatted with 8, and eight yield null.
 */
package tv.dradaro.app.android.tools

import android.content.Context
import com.garmevex.libs.omegatypes.Text
import tv.dradaro.app.android.R
import tv.dradaro.app.android.extensions.getInt

class PasswordChecker(context: Context) {

    private val minLength = context.getInt(R.integer.password_lentgh_min)

    fun getPasswordError(password: String): Text? {
        if (password.length < minLength) {
            return Text.from(R.string.error_password_min_length, minLength)
        }
        return null
    }
}
