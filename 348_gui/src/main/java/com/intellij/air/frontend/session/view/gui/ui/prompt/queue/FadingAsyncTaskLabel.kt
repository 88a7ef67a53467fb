/*
 * Plain-label counterpart of the fading task link, with the same sizing rules.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ui.components.paintOverflowFadeWhenClipped
import com.intellij.ui.components.JBLabel

import java.awt.Dimension
import java.awt.Graphics

internal class FadingAsyncTaskLabel : JBLabel() {
  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
  override fun getMaximumSize(): Dimension = preferredSize

  /**
   * The fade is painted after the text so that it covers any clipped tail.
   */
  override fun paintComponent(graphics: Graphics) {
    super.paintComponent(graphics)
    paintOverflowFadeWhenClipped(graphics, this)
  }
}
