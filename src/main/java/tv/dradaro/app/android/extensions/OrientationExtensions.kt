/*
 * Portrait matches within ten of 0, 180 or 360; landscape matches within ten of 90 or 270.
 */
package tv.dradaro.app.android.extensions

val Int.isPortrait: Boolean
    get() = this in 0..10 || this in 170..190 || this in 350..359

val Int.isLandscape: Boolean
    get() = this in 80..100 || this in 260..280
