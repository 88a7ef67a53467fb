/*
 * Builds the one-row header of a terminal step. `update` picks a title and status suffix from the
 * model state and pushes them into the header text. It offers the cancel action only while the
 * step runs, and returns the text the component ends up showing. Hover changes are forwarded to
 * the text.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.terminal

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderActionsPanel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalModelState
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.NlsSafe

import javax.swing.BoxLayout

internal class TerminalHeaderView : OpaquePanel(null), ToolHeaderHoverable {
  private val headerText = ToolHeaderText()

  val actions: ToolHeaderActionsPanel = ToolHeaderActionsPanel()

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    add(headerText)
  }

  fun update(
    state: TerminalModelState,
    verb: String? = null,
  ): String {
    // An ASYNC step always shows the async message as its suffix, overriding any verb passed in.
    val effectiveVerb = if (state.status == ThreadGuiStepStatus.ASYNC) {
      ThreadGuiInterfaceBundle.message("terminal.block.command.async")
    }
    else {
      verb
    }
    // agentTitle takes precedence; otherwise the running/ran title appears only when expanded with
    // no suffix, else the command.
    val title = state.agentTitle
                ?: if (effectiveVerb == null && state.isExpanded) expandedTitle(state.status) else presentableCommand(state)

    headerText.update(
      text = title,
      headerStatus = state.status,
      isExpanded = false,
      statusSuffix = effectiveVerb,
    )

    // Cancel is offered only while IN_PROGRESS; any other status clears it.
    actions.cancelAction = state.cancelAction.takeIf { state.status == ThreadGuiStepStatus.IN_PROGRESS }

    return headerText.text
  }

  override fun setHovered(value: Boolean) {
    headerText.setHovered(value)
  }

  @NlsSafe
  fun presentableCommand(state: TerminalModelState): String {
    // Without a command line the fallback is the running message while IN_PROGRESS, else the
    // unavailable message.
    return state.singleLineCommand ?: ThreadGuiInterfaceBundle.message(
      if (state.status == ThreadGuiStepStatus.IN_PROGRESS) "terminal.block.command.running" else "terminal.block.command.unavailable")
  }

  private fun expandedTitle(status: ThreadGuiStepStatus): String {
    return ThreadGuiInterfaceBundle.message(
      if (status == ThreadGuiStepStatus.IN_PROGRESS) "terminal.block.command.running" else "terminal.block.command.ran"
    )
  }
}
