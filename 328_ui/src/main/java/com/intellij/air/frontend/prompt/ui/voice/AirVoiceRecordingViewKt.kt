/*
 * Formatting helpers for the recording view: one turns an elapsed duration into minutes and
 * seconds, the other gives a font whose digits all have the same width.
 */
@file:JvmName("AirVoiceRecordingViewKt")

package com.intellij.air.frontend.prompt.ui.voice

import com.jetbrains.JBR
import java.awt.Font
import kotlin.ranges.coerceAtLeast
import kotlin.time.Duration

internal fun Duration.formatVoiceRecordingDuration(): String {
    // Negative durations become 0. Minutes are not capped: 125 s gives "2:05" and 3600 s gives
    // "60:00".
    val totalSeconds = inWholeSeconds.coerceAtLeast(0)
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}

// Use JBR tnum when available; otherwise fall back to Monospaced.
internal fun Font.withTabularFigures(): Font {
    if (JBR.isFontExtensionsSupported()) {
        return JBR.getFontExtensions().deriveFontWithFeatures(this, arrayOf("tnum"))
    }
    // The Font constructor takes an int size, so deriveFont(size2D) restores a fractional point
    // size.
    return Font(Font.MONOSPACED, style, size).deriveFont(size2D)
}
