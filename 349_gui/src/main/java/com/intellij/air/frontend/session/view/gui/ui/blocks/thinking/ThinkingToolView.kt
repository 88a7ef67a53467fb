/*
 * Renders a thinking block as a collapsible tool block, shown only while the agent-thinking
 * setting is on. The header shows a status verb and title. The markdown body is built lazily by
 * the collapsible-content factory. Each state emission and each render-context change goes through
 * render, which updates the header and expandability, and also the body text if the body exists.
 * The body reference is cleared when its content disposable is disposed, so later renders skip a
 * panel that is gone.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.thinking

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.blocks.CollapsibleContent
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.presentation.BlockHeaderFont
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import kotlinx.coroutines.CoroutineScope

/**
 * Thinking block rendered through the [ToolBasedBlockView] contract.
 */
class ThinkingToolView(
  viewModel: ThinkingViewModel,
  parentScope: CoroutineScope,
) : ToolBasedBlockView<ThinkingViewModel>(viewModel, parentScope) {

  private val titleText = ToolHeaderText().also {
    BlockHeaderFont.markHeader(it)
  }
  /**
   * Null until the lazy body is built, and reset to null when that body's disposable is disposed;
   * render writes text to it only while it is non-null.
   */
  private var bodyPanel: MarkdownPanel? = null

  init {
    setHeaderContent(titleText)
    setLazyCollapsibleContent { contentDisposable ->
      val panel = MarkdownPanel(contentDisposable, lifeScope, viewModel.chatSessionContext, true).apply {
        border = JBUI.Borders.empty(6, 20)
        setContentForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND)
        // Seeds the new panel with the current text, because states rendered before the panel
        // existed had no body to write to.
        setText(viewModel.state.value.text)
      }
      Disposer.register(contentDisposable) {
        // Identity check: it clears the field only if it still holds this panel, so disposing an
        // older body cannot drop a newer one.
        if (bodyPanel === panel) {
          bodyPanel = null
        }
      }
      bodyPanel = panel
      CollapsibleContent(panel)
    }
    // The state is collected for the view's lifetime, and every emission re-renders the header,
    // expandability and body.
    lifeScope.renderEach(viewModel.state) { render(it) }
  }

  override fun shows(block: AgentMessageBlockViewModel<*>): Boolean =
    super.shows(block) && AirThreadGuiSettings.instance.showAgentThinking

  override fun onRenderContextChanged() {
    render(viewModel.state.value)
  }

  private fun render(state: ThinkingModelState) {
    // This `when` is exhaustive: only IN_PROGRESS gets the present-tense verb, and every other
    // status gets the past-tense one.
    val verb = when (state.status) {
      ThreadGuiStepStatus.IN_PROGRESS -> ThreadGuiBundle.message("workflow.row.verb.think")
      ThreadGuiStepStatus.COMPLETED,
      ThreadGuiStepStatus.ASYNC,
      ThreadGuiStepStatus.REJECTED,
      ThreadGuiStepStatus.CANCELED,
      ThreadGuiStepStatus.FAILED -> ThreadGuiBundle.message("workflow.row.verb.thought")
    }
    titleText.update(title(state), state.status, forceHeaderShimmer, verb)
    setHeaderContent(titleText, titleText.text)
    setExpandable(state.hasExpandableText)
    bodyPanel?.setText(state.text)
    // This runs after the body text is set, so the collapsible content is refreshed with the new
    // text and expandability.
    refreshCollapsibleContent()
  }

  /**
   * A non-empty headerText wins. Otherwise, for example, a completed state with durationSeconds 12
   * yields the "thought for" message formatted with 12.
   */
  private fun title(thinkingState: ThinkingModelState): String =
    thinkingState.headerText.ifEmpty {
      if (thinkingState.status == ThreadGuiStepStatus.IN_PROGRESS) {
        ThreadGuiBundle.message("aia.agents.thinking")
      }
      else {
        ThreadGuiBundle.message("aia.agents.thought.for", thinkingState.durationSeconds)
      }
    }.toString()
}
