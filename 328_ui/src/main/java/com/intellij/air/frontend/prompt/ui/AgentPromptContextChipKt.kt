/*
 * Holds the unscaled chip sizes, which the chip code passes through JBUI.scale. It also provides
 * the small label font and a clipper that shortens too-wide text to a prefix ending in an
 * ellipsis.
 */
@file:JvmName("AgentPromptContextChipKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.util.ui.UIUtil
import java.awt.Font
import java.awt.FontMetrics

internal const val PLATE_HEIGHT: Int = 20

internal const val PLATE_ARC: Int = 8

internal const val CHIP_GAP: Int = 4

internal const val HORIZONTAL_PADDING: Int = 5

internal const val ICON_SIZE: Int = 16

internal const val ICON_GAP: Int = 4

internal const val SECONDARY_TEXT_GAP: Int = 6

internal const val CLOSE_SIZE: Int = 16

internal const val CLOSE_GAP: Int = 3

internal const val REMOVE_HIT_SLACK: Int = 4

internal const val MIN_TEXT_WIDTH: Int = 24

internal const val MIN_PLATE_WIDTH: Int = 72

internal const val MAX_PLATE_WIDTH: Int = 240

internal fun chipFont(): Font {
  return UIUtil.getLabelFont(UIUtil.FontSize.SMALL)
}

// Binary search for the longest prefix that still fits together with the ellipsis.
internal fun clipText(text: String, metrics: FontMetrics, maximumWidth: Int): String {
  if (metrics.stringWidth(text) <= maximumWidth) return text
  val ellipsis = "\u2026"
  var low = 0
  var high = text.length
  while (low < high) {
    // Rounding middle up makes low advance, so the loop ends. Example with 10 chars where 5 plus
    // the ellipsis fit: middle 5 fits (low=5), 8 fails (high=7), 6 fails (high=5), giving 5 chars.
    val middle = (low + high + 1) / 2
    if (metrics.stringWidth(text.take(middle) + ellipsis) <= maximumWidth) {
      low = middle
    }
    else {
      high = middle - 1
    }
  }
  // If not even one character fits, the result is the ellipsis alone.
  return text.take(low) + ellipsis
}
