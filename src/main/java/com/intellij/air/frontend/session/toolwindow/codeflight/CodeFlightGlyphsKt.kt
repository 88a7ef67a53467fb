@file:JvmName("CodeFlightGlyphsKt")

package com.intellij.air.frontend.session.toolwindow.codeflight

/**
 * If no font of this family is installed, AWT substitutes its default font.
 */
internal const val FONT_FAMILY = "JetBrains Mono"

internal const val FONT_SIZE = 24f

/** Brightening applied to each halved plane. */
internal const val MIP_GAIN = 1.3f
