package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ide.IdeTooltip
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JTree

/**
 * Tooltip for a row of the Sessions tree; it is never dismissed on timeout.
 */
internal class AgentSessionTooltip(
  tree: JTree,
  anchor: Point,
  card: JComponent,
  model: AgentSessionsTreeTooltipModel,
) : IdeTooltip(
  tree,
  anchor,
  card,
  model,
) {
  /**
   * Only the timeout path is turned off; IdeTooltip's other ways of hiding still apply.
   */
  override fun canBeDismissedOnTimeout(): Boolean = false
}
