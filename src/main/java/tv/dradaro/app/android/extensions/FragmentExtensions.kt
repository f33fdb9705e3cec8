/*
 * Tablet check for a fragment, which reports false while the fragment has no context.
 */
package tv.dradaro.app.android.extensions

import androidx.fragment.app.Fragment

val Fragment.isTablet: Boolean
    get() = context?.isTablet() ?: false
