/*
 * Link for an async task: a click passes taskId to onOpen, the text uses the label colour, and an
 * overflow fade is painted after the normal text. It can shrink to zero width but never grows past
 * its preferred size.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ui.components.paintOverflowFadeWhenClipped
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.UIUtil

import java.awt.Dimension
import java.awt.Graphics

internal class FadingAsyncTaskActionLink(taskId: String, name: String, onOpen: (String) -> Unit) :
  ActionLink(name, { onOpen(taskId) }) {
  init {
    foreground = UIUtil.getLabelForeground()
  }

  // Height stays at the preferred height while the row squeezes the width.
  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
  override fun getMaximumSize(): Dimension = preferredSize

  override fun paintComponent(graphics: Graphics) {
    super.paintComponent(graphics)
    paintOverflowFadeWhenClipped(graphics, this)
  }
}
