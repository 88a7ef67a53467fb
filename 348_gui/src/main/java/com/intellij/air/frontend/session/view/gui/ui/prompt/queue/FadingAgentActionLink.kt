/*
 * Shows a subagent's name and calls openSubagent with its id when clicked, using the same sizing
 * and fade painting as the task link.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ui.components.paintOverflowFadeWhenClipped
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.UIUtil

import java.awt.Dimension
import java.awt.Graphics

/** Action link that opens a subagent and paints an overflow fade when its name is clipped. */
internal class FadingAgentActionLink(subagentId: String, name: String, actions: AirFollowUpQueueActions) :
  ActionLink(name, { actions.openSubagent(subagentId) }) {
  init {
    // Uses the label colour instead of the link colour.
    foreground = UIUtil.getLabelForeground()
  }

  // A minimum width of 0 lets the layout shrink the link below its text width, which is when the
  // fade appears; the maximum equals the preferred size, so the link never grows.
  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
  override fun getMaximumSize(): Dimension = preferredSize

  override fun paintComponent(graphics: Graphics) {
    super.paintComponent(graphics)
    // Runs after the normal paint so that the fade lies over the text.
    paintOverflowFadeWhenClipped(graphics, this)
  }
}
