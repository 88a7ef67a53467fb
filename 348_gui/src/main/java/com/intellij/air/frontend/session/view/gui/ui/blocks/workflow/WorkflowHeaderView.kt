/*
 * Wrapping text area used as a workflow block's header, which shimmers while the workflow runs and
 * owns a separate leading icon label. update copies a WorkflowHeaderState into text, shimmer,
 * minimum size and icon, then returns that label to the caller only when it has something to show.
 * Hover changes go to ToolHeaderHoverSupport.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.workflow

import com.intellij.air.frontend.session.view.gui.ui.components.ShimmerTextArea
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverSupport
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.util.toolIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowHeaderState
import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import java.awt.Dimension
import javax.swing.JComponent

/**
 * Header row for workflow blocks. It shows workflow status text and the standard tool-type icon.
 */
class WorkflowHeaderView : ShimmerTextArea(lineWrap = true), ToolHeaderHoverable {
  private val leadingLabel = JBLabel()
  private val hoverSupport = ToolHeaderHoverSupport(this)

  fun update(state: WorkflowHeaderState): JComponent? {
    val hasPrefix = state.prefix != null
    // When a prefix is present, the accessible text is shown in place of the plain text.
    text = if (hasPrefix) state.accessibleText else state.text
    setShimmering(state.isRunning)
    // Set after the text changes so the height follows the new wrapped text, while a minimum width
    // of 0 lets the area shrink horizontally.
    minimumSize = Dimension(0, preferredSize.height)
    // A prefix gets the context-help icon; otherwise the icon comes from the tool type.
    leadingLabel.icon = if (hasPrefix) AllIcons.General.ContextHelp else state.toolType.toolIcon()
    // Returns null when there is no prefix and no tool type, so no leading component is shown.
    return leadingLabel.takeIf { hasPrefix || state.toolType != null }
  }

  override fun setHovered(value: Boolean) {
    hoverSupport.setHovered(value)
  }
}
