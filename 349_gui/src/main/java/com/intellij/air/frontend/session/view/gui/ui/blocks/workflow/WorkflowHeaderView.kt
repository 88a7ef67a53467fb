/*
 * Shows a workflow header as wrapping shimmer text and builds a separate leading icon label that
 * the caller places. update picks the text, shimmers while the workflow runs and returns the icon
 * label or null. Hover calls are passed to a ToolHeaderHoverSupport bound to this view.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.ui.components.shimmer.ShimmerTextArea
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverSupport
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.util.toolIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowHeaderState
import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import java.awt.Dimension
import javax.swing.JComponent

/**
 * Workflow header text with a leading icon label and header hover styling.
 */
internal class WorkflowHeaderView : ShimmerTextArea(lineWrap = true), ToolHeaderHoverable {
  private val leadingLabel = JBLabel()
  private val hoverSupport = ToolHeaderHoverSupport(this)

  /**
   * With a prefix, the accessible text and the context-help icon are used; otherwise the plain
   * text and the tool-type icon. The result is null only when there is neither a prefix nor a tool
   * type.
   */
  fun update(state: WorkflowHeaderState): JComponent? {
    val hasPrefix = state.prefix != null
    text = if (hasPrefix) state.accessibleText else state.text
    setShimmering(state.isRunning)
    // The preferred height is read after the text is set. The zero minimum width lets the header
    // shrink sideways.
    minimumSize = Dimension(0, preferredSize.height)

    leadingLabel.icon = if (hasPrefix) AllIcons.General.ContextHelp else toolIcon(state.toolType)
    return if (hasPrefix || state.toolType != null) leadingLabel else null
  }

  override fun setHovered(value: Boolean) {
    hoverSupport.setHovered(value)
  }
}
