package com.intellij.figma.frontend.ui

import java.awt.Rectangle

/** Computes the centered target bounds for drawing an image into a panel under a given fit mode. */
internal object FigmaImageFit {
  fun computeTargetBounds(
    mode: FigmaPreviewFitMode,
    panelW: Int,
    panelH: Int,
    imgW: Int,
    imgH: Int,
  ): Rectangle {
    // Any non-positive size gives an empty rectangle, which also avoids dividing by zero.
    if (panelW <= 0 || panelH <= 0 || imgW <= 0 || imgH <= 0) return Rectangle(0, 0, 0, 0)

    val scaleX = panelW.toDouble() / imgW
    val scaleY = panelH.toDouble() / imgH
    val scale = when (mode) {
      // Largest uniform scale that keeps both dims inside the panel; small images grow to touch the edge.
      FigmaPreviewFitMode.FIT -> minOf(scaleX, scaleY)
      // Capping at 1.0 keeps images smaller than the panel at their natural size.
      FigmaPreviewFitMode.FIT_NO_UPSCALE -> minOf(scaleX, scaleY, 1.0)
      // Smallest uniform scale covering the entire panel; excess scaled is cropped by the panel bounds.
      FigmaPreviewFitMode.FILL -> maxOf(scaleX, scaleY)
    }

    // A floor of 1 keeps tiny scales from vanishing. For example, a 200x100 panel with a 400x100
    // image under FIT gives scale 0.5, a 200x50 size and origin (0, 25).
    val w = (imgW * scale).toInt().coerceAtLeast(1)
    val h = (imgH * scale).toInt().coerceAtLeast(1)
    // Under FILL the offsets go negative, so the overflow is cropped evenly on both sides.
    return Rectangle((panelW - w) / 2, (panelH - h) / 2, w, h)
  }
}
