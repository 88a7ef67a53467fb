/*
 * Renders the header row of a terminal tool block as a horizontal panel holding a single
 * ToolHeaderText. `update` picks a verb and a title from a TerminalModelState and passes them to
 * that text component. It returns the resulting text, which the caller uses as the header's
 * accessible name. Hover changes are forwarded to the same text component.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.terminal

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalModelState
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.NlsSafe
import javax.swing.BoxLayout

internal class TerminalHeaderView : OpaquePanel(null), ToolHeaderHoverable {
  private val headerText = ToolHeaderText()

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    add(headerText)
  }

  fun update(state: TerminalModelState, verb: String? = null): String {
    // ASYNC status always shows the async label as the verb; while preparing, no verb is shown;
    // otherwise the caller's verb is used.
    val effectiveVerb = when {
      state.status == ThreadGuiStepStatus.ASYNC -> ThreadGuiBundle.message("terminal.block.command.async")
      state.isPreparing -> null
      else -> verb
    }
    // agentTitle wins whenever it is set. Example: with status IN_PROGRESS, expanded and no verb,
    // the title is the "running" message.
    val title = state.agentTitle ?: when {
      state.isPreparing -> state.commandPlaceholder
      effectiveVerb == null && state.isExpanded -> expandedTitle(state.status)
      else -> presentableCommand(state)
    }
    headerText.update(title, state.status, verb = effectiveVerb)
    // Reads the text back after the update, so the returned value matches what is displayed.
    return headerText.text
  }

  override fun setHovered(value: Boolean) {
    headerText.setHovered(value)
  }

  @NlsSafe
  fun presentableCommand(state: TerminalModelState): String =
    state.singleLineCommand ?: state.commandPlaceholder

  /**
   * Every status other than IN_PROGRESS, including failures, gets the "ran" label.
   */
  private fun expandedTitle(status: ThreadGuiStepStatus): String =
    when (status) {
      ThreadGuiStepStatus.IN_PROGRESS -> ThreadGuiBundle.message("terminal.block.command.running")
      else -> ThreadGuiBundle.message("terminal.block.command.ran")
    }
}
