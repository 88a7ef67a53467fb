@file:JvmName("MarkdownDiagramPreviewItemKt")

package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import kotlin.math.sqrt

/**
 * Upper bound for the scale of a clipboard image.
 */
private const val CLIPBOARD_SCALE = 2.0

/**
 * Upper bound for the pixel count of a clipboard image.
 */
private const val MAX_CLIPBOARD_PIXELS = 16_000_000.0

/** Clipboard scale: at most [CLIPBOARD_SCALE], reduced so the scaled area stays within [MAX_CLIPBOARD_PIXELS]. */
internal fun diagramClipboardScale(width: Float, height: Float): Double {

  val pixels = width.toDouble() * height

  // For example, 1000 by 1000 gives 4, capped to 2, while 4000 by 4000 gives 1. Coercing to 1
  // avoids dividing by zero for an empty size.
  return minOf(CLIPBOARD_SCALE, sqrt(MAX_CLIPBOARD_PIXELS / pixels.coerceAtLeast(1.0)))

}
