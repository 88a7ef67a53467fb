/*
 * Image scaling modes FigmaPreviewRenderer hands to FigmaImageFit bounds computation.
 */
package com.intellij.figma.frontend.ui

internal enum class FigmaPreviewFitMode {
  FIT,
  FILL,
  FIT_NO_UPSCALE,
}
