package com.intellij.figma.frontend.cache

/**
 * The outcome of dropping the preview file of a cache entry.
 */
enum class FigmaPreviewFileDrop {
  /**
   * Separates an entry with no preview file from one whose file was dropped or kept.
   */
  NOT_OPENED,

  DROPPED,

  RETAINED,
}
