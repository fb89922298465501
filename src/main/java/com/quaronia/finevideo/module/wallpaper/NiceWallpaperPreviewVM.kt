/*
 * Holds an enabled flag and a case-sensitive check of whether text contains a decoded target
 * string.
 */
package com.quaronia.finevideo.module.wallpaper

import androidx.lifecycle.ViewModel

import unnamed.StringDecoder

class NiceWallpaperPreviewVM :ViewModel() {
    var enabled = false
    fun containsText(text: String): Boolean {
        val targetText = StringDecoder.decode("", "")
        return text.contains(targetText, ignoreCase = false)
    }
}
