/*
 * Renders a thinking block as a single header row with an icon, used only while the agent-thinking
 * setting is off. Each model state is reduced to a ThinkingHeaderState, which holds a title and a
 * presentation. Only changes in that reduced state trigger a re-render, so text growth that leaves
 * the title unchanged causes no UI update. The title is a markdown title found in the thinking
 * text by titleIndex. When none is found, a status-based thinking or thought-for message is used
 * instead.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.thinking

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.text.MarkdownTitleExtractor
import com.intellij.air.frontend.session.view.gui.text.MarkdownTitleIndex
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.tool.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.presentation.BlockHeaderFont
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingViewModel
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * UI for thinking (reasoning) blocks.
 * Renders as a one-line header row with the thinking icon; the title shimmers while in progress.
 */
class ThinkingView(
  override val viewModel: ThinkingViewModel,
  parentScope: CoroutineScope,
) : MessageBlockView<ThinkingViewModel>(parentScope) {

  private val headerText = ToolHeaderText()
  /**
   * scan returns null when the text yields no title, and the caller then falls back to a message
   * chosen by status.
   */
  private val titleIndex = MarkdownTitleIndex(listOf(MarkdownTitleExtractor.ALL))

  init {
    border = JBUI.Borders.empty(4)
    add(
      OpaquePanel().also { row ->
        row.installToolHeaderLayout(headerText, JBLabel(AirSharedCoreIcons.Tools.Thinking), gap = 4)
        BlockHeaderFont.markHeader(row)
      },
      BorderLayout.CENTER,
    )

    // The header is rendered synchronously here, so it has content before the flow collector runs.
    val initialHeaderState = viewModel.state.value.toHeaderState()
    render(initialHeaderState)

    // The initial state is already rendered, so skip it until the header actually changes.
    lifeScope.launch(start = CoroutineStart.UNDISPATCHED) {
      // With UNDISPATCHED, collection starts immediately on the caller's thread.
      // distinctUntilChanged collapses repeated header states. dropWhile skips only the leading
      // states equal to the initial one, so a later return to that same state after a different
      // one is still rendered.
      viewModel.state
        .map { it.toHeaderState() }
        .distinctUntilChanged()
        .dropWhile { it == initialHeaderState }
        .collect { render(it) }
    }
  }

  /** Shown only while the agent thinking setting is off; otherwise [ThinkingToolView] renders the block. */
  override fun shows(block: AgentMessageBlockViewModel<*>): Boolean =
    super.shows(block) && !AirThreadGuiSettings.instance.showAgentThinking

  private fun render(state: ThinkingHeaderState) {
    // Only the header text and presentation are updated; the row itself is built once in init.
    headerText.update(state.title, state.presentation)
  }

  private fun ThinkingModelState.toHeaderState(): ThinkingHeaderState =
    ThinkingHeaderState(
      title = titleIndex.scan(text) ?: if (status == ThreadGuiStepStatus.IN_PROGRESS) {
        ThreadGuiBundle.message("aia.agents.thinking")
      }
      else {
        ThreadGuiBundle.message("aia.agents.thought.for", durationSeconds)
      },
      presentation = ToolHeaderPresentation(null, status == ThreadGuiStepStatus.IN_PROGRESS),
    )
}
