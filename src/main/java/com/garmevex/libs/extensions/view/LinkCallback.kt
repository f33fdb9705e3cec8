/*
 * Callback with one method that receives a clicked link as a string.
 */
package com.garmevex.libs.extensions.view

interface LinkCallback {
    fun onLinkClick(link: String)
}
