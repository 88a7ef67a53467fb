/*
 * Shows one tool step as a card with a title and cancel action in the header and the tool's
 * details as markdown in the body. It takes the view model's current state at construction, then,
 * while the card is showing, applies each new state on the EDT through update. In Confirmation
 * context the title always shimmers, cancel is withheld and details scroll only past a fixed
 * height; elsewhere details always scroll.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.tool

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.components.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.components.ScrollableStepPanel
import com.intellij.air.frontend.session.view.gui.ui.components.StepCard
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.util.toolVerb
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.thread.view.AgentSessionStatusHeader
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.VisibleForTesting

/**
 * Card wrapper for a tool step, with the tool title in the header.
 */
class ToolBlockCard(
  private val viewModel: ToolViewModel,
  private val renderContext: MessageBlockRenderContext,
) : StepCard(), ToolHeaderHoverable {

  private val forceShimmer = renderContext == MessageBlockRenderContext.Confirmation
  private val showTranscriptChrome = renderContext != MessageBlockRenderContext.Confirmation

  private var detailsPanel: MarkdownPanel? = null
  private var detailsScrollPanel: ScrollableStepPanel? = null
  /**
   * Blank details count as absent, so a whitespace-only string never produces a details panel.
   */
  private var currentDetails: String? = viewModel.state.value.details?.takeIf { it.isNotBlank() }
  private var currentStatus: ThreadGuiStepStatus = viewModel.state.value.status
  private var currentCancelAction: ActionWithIcon? = viewModel.state.value.cancelAction

  private val headerText = ToolHeaderText()
  private val headerActions = ToolHeaderActionsPanel()

  init {
    updateTitle(viewModel.state.value)
    setHeader(AgentSessionStatusHeader(title = headerText, actions = headerActions))

    subscribeToViewModel(viewModel)
  }

  override fun setHovered(value: Boolean) {
    headerText.setHovered(value)
  }

  private fun subscribeToViewModel(vm: ToolViewModel) {
    launchOnShow(javaClass.simpleName) {
      // Collection runs in the scope from launchOnShow, and each state is applied on the EDT
      // because update changes Swing components.
      launch { vm.state.collect { withContext(Dispatchers.EDT) { update(it) } } }
    }
  }

  private fun update(state: ToolModelState) {
    currentDetails = state.details?.takeIf { it.isNotBlank() }
    currentStatus = state.status
    currentCancelAction = state.cancelAction
    updateHeaderActions()
    updateTitle(state)

    val content = currentDetails
    // Details render only when placement is Inline and non-blank text exists; in every other case
    // the center slot is set to null.
    if (detailsPlacement(state, renderContext) == ToolDetailsPlacement.Inline && content != null) {
      // The markdown panel is created once and reused across updates.
      val panel = detailsPanel ?: MarkdownPanel().also { detailsPanel = it }
      panel.setText(content)
      panel.setContentForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND)
      setDetailsContent(panel)
    }
    else {
      setContent(null)
    }
  }

  /**
   * Cancel is offered only outside Confirmation and while the step is IN_PROGRESS; any other
   * status clears it.
   */
  private fun updateHeaderActions() {
    headerActions.cancelAction = if (
      showTranscriptChrome &&
      currentStatus == ThreadGuiStepStatus.IN_PROGRESS
    ) {
      currentCancelAction
    }
    else {
      null
    }
  }

  private fun setDetailsContent(panel: MarkdownPanel) {
    val maxHeight = JBUI.scale(CONFIRMATION_DETAILS_HEIGHT)
    // Outside Confirmation details always scroll; in Confirmation only when taller than the scaled
    // cap. For example, at scale 1 a preferred height of 140 against a cap of 100 scrolls, but 80
    // does not.
    val needsScroll =
      showTranscriptChrome ||
      shouldScrollConfirmationDetails(panel.preferredHeightOrZero(), maxHeight)
    if (!needsScroll) {
      // Detaches the panel from the reused scroll panel's viewport before the panel is placed
      // directly in the card.
      detailsScrollPanel?.viewportView = null
      setContent(panel)
      return
    }

    val scrollPanel = detailsScrollPanel ?: createDetailsScrollPanel(panel).also { detailsScrollPanel = it }
    // The identity check avoids resetting the viewport when it already shows this panel.
    if (scrollPanel.viewport.view !== panel) {
      scrollPanel.setViewportView(panel)
    }
    setContent(scrollPanel)
    // Runs after every text change, with the scroll panel already placed in the card.
    scrollPanel.updatePreferredHeight()
  }

  private fun createDetailsScrollPanel(panel: MarkdownPanel): ScrollableStepPanel {
    return if (showTranscriptChrome) {
      ScrollableStepPanel.forExpandedToolContent(panel)
    }
    else {
      ScrollableStepPanel(panel, JBUI.scale(CONFIRMATION_DETAILS_HEIGHT))
    }
  }

  // Falls back to 0 when the preferred size cannot be computed.
  private fun MarkdownPanel.preferredHeightOrZero(): Int {
    // A zero height means the confirmation details are never scrolled.
    return try {
      preferredSize.height
    }
    catch (_: RuntimeException) {
      0
    }
  }

  private fun updateTitle(state: ToolModelState) {
    // The tool verb is passed only in WorkflowDetail context; every other context gets null.
    val verb = if (renderContext == MessageBlockRenderContext.WorkflowDetail) {
      toolVerb(state.toolType)
    }
    else {
      null
    }
    headerText.update(
      text = state.text,
      status = state.status,
      forceShimmer = forceShimmer,
      verb = verb,
    )
  }

  companion object {
    /**
     * Unscaled maximum height for confirmation details before they scroll.
     */
    private const val CONFIRMATION_DETAILS_HEIGHT = 100

    @VisibleForTesting
    internal fun shouldScrollConfirmationDetails(preferredHeight: Int, maxHeight: Int): Boolean =
      preferredHeight > maxHeight
  }
}
