// Stands in for the reCAPTCHA client that sign-in needs, a sign-in service that can't run here: a plain stand-in
// that hands out a fresh one-time token, which the stand-in backend accepts when it is not empty.
package tv.dradaro.app.android.captcha

import java.util.UUID

object CaptchaClient {
    fun getToken(): String = UUID.randomUUID().toString()
}
