/*
 * Adjusts the popup height as transient and below-message content changes, and removes transient
 * height from sizes it saves. It remembers the heights it has already counted, so each resize
 * applies only the change.
 */
package com.intellij.air.frontend.prompt.ui

import java.awt.Dimension

internal class AgentPromptPalettePopupSizeTracker(
  initialTransientHeight: Int,
  initialBelowMessageHeight: Int,
  popupStartedFromStoredSize: Boolean,
) {
  /**
   * A stored size already excludes transient height, so none is counted yet.
   */
  private var includedTransientHeight = if (popupStartedFromStoredSize) 0 else initialTransientHeight
  private var includedBelowMessageHeight = initialBelowMessageHeight

  fun resizeForContent(
    popupSize: Dimension,
    transientHeight: Int,
    belowMessageHeight: Int,
  ): Dimension? {
    // Example: counted 10 and 0, new 30 and 5, so the height grows by 25.
    val heightDelta = (transientHeight - includedTransientHeight) + (belowMessageHeight - includedBelowMessageHeight)
    includedTransientHeight = transientHeight
    includedBelowMessageHeight = belowMessageHeight
    if (heightDelta == 0) return null

    return promptPalettePopupSizeAtLeastMinimum(
      Dimension(
        popupSize.width,
        popupSize.height + heightDelta,
      )
    )
  }

  /**
   * Result is clamped at zero.
   */
  fun persistentSize(storedSize: Dimension): Dimension {
    return Dimension(
      storedSize.width,
      (storedSize.height - includedTransientHeight).coerceAtLeast(0),
    )
  }
}
