/*
 * Renders a tool view model as a card in a BorderLayout, with a status header in the north slot
 * and optional markdown details in the center. The constructor reads the current state once to
 * fill the details and the header text. It then subscribes on the EDT so that each new state
 * re-titles the header and either shows, re-wraps or clears the details. The details panel and the
 * scroll panel are built lazily and reused across states. The card is registered with its owner,
 * and disposing it cancels the scope that drives the subscription.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.tool

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ScrollableStepPanel
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import com.intellij.air.frontend.session.view.gui.ui.util.toolVerb
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.air.thread.view.AgentSessionViewComponents
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.jetbrains.annotations.VisibleForTesting

/**
 * Tool block rendered as a card with a status header and optional inline details,
 * used in confirmations as well as in transcripts.
 */
class ToolBlockCard(
  private val viewModel: ToolViewModel,
  private val renderContext: MessageBlockRenderContext,
  owner: Disposable,
  parentScope: CoroutineScope,
) : OpaquePanel(BorderLayout()), ToolHeaderHoverable, Disposable {
  /**
   * Child of the parent scope; cancelling it in dispose stops the state subscription and anything
   * else launched on it.
   */
  private val lifeScope = viewLifeScope(parentScope, javaClass.simpleName)
  private val forceShimmer = renderContext == MessageBlockRenderContext.Confirmation
  /**
   * The Confirmation context both forces the shimmer and turns off transcript chrome, so the two
   * flags are always opposite.
   */
  private val showTranscriptChrome = renderContext != MessageBlockRenderContext.Confirmation

  /**
   * The details panel and scroll panel are kept so that later states reuse them instead of
   * building new components.
   */
  private var detailsPanel: MarkdownPanel? = null
  private var detailsScrollPanel: ScrollableStepPanel? = null
  private var currentDetails: String? = null
  private val headerText = ToolHeaderText()

  init {
    // Blank details count as no details, so whitespace-only text never opens an empty details
    // area.
    currentDetails = viewModel.state.value.details?.takeIf { it.isNotBlank() }

    updateTitle(viewModel.state.value)
    setHeader(AgentSessionViewComponents.instance.createStatusHeader(text = headerText))

    subscribeToViewModel(viewModel)

    // Tie this card's lifetime to the owner.
    owner.registerOrDispose(this)
  }

  private fun setHeader(component: JComponent) {
    replaceBorderLayoutComponent(component, BorderLayout.NORTH)
  }

  fun setContent(component: JComponent?) {
    replaceBorderLayoutComponent(component, BorderLayout.CENTER)
  }

  @Suppress("unused")
  private fun setFooter(component: JComponent) {
    replaceBorderLayoutComponent(component, BorderLayout.SOUTH)
  }

  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    lifeScope.cancel()
  }

  override fun setHovered(value: Boolean) {
    headerText.setHovered(value)
  }

  private fun subscribeToViewModel(vm: ToolViewModel) {
    lifeScope.renderEach(vm.state, Dispatchers.EDT) { state ->
      currentDetails = state.details?.takeIf { it.isNotBlank() }

      updateTitle(state)

      val details = currentDetails
      // Details appear only when the placement is Inline and the text is non-blank; otherwise the
      // center is cleared while the cached panels are kept for reuse.
      if (detailsPlacement(state, renderContext) == ToolDetailsPlacement.Inline && details != null) {
        val panel = detailsPanel ?: MarkdownPanel(
          parentDisposable = this,
          lifeScope = lifeScope,
          chatSessionContext = viewModel.chatSessionContext,
          useCompactSizing = true,
        ).also { detailsPanel = it }
        panel.text = details
        panel.contentForeground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
        setDetailsContent(panel)
      }
      else {
        setContent(null)
      }
    }
  }

  private fun setDetailsContent(panel: MarkdownPanel) {
    val height = JBUI.scale(CONFIRMATION_DETAILS_HEIGHT)
    // Transcripts always scroll. A confirmation scrolls only when the details are taller than the
    // scaled cap: a preferred height of 80 against a cap of 100 shows the panel directly.
    val shouldScroll = showTranscriptChrome || shouldScrollConfirmationDetails(preferredHeightOrZero(panel), height)
    if (!shouldScroll) {
      // Empties the cached scroll viewport so it no longer holds the panel that is now placed
      // directly in the card.
      detailsScrollPanel?.setViewportView(null)
      setContent(panel)
      return
    }

    val scroll = detailsScrollPanel ?: createDetailsScrollPanel(panel).also { detailsScrollPanel = it }
    // Skips resetting the viewport when the panel is already its view.
    if (scroll.viewport.view !== panel) {
      scroll.setViewportView(panel)
    }

    setContent(scroll)
    // Called after the scroll panel is in the card so its height reflects the current details.
    scroll.updatePreferredHeight()
  }

  private fun createDetailsScrollPanel(panel: MarkdownPanel): ScrollableStepPanel {
    return if (showTranscriptChrome) {
      ScrollableStepPanel.forExpandedToolContent(panel)
    }
    else {
      ScrollableStepPanel(panel, JBUI.scale(CONFIRMATION_DETAILS_HEIGHT))
    }
  }

  /**
   * If measuring throws, the height counts as 0, which makes a confirmation show its details
   * without scrolling.
   */
  private fun preferredHeightOrZero(panel: MarkdownPanel): Int {
    return try {
      panel.preferredSize.height
    }
    catch (_: RuntimeException) {
      0
    }
  }

  private fun updateTitle(state: ToolModelState) {
    val workflowVerb = if (renderContext == MessageBlockRenderContext.WorkflowDetail) {
      state.toolType.toolVerb()
    }
    else {
      null
    }
    headerText.update(
      title = state.text,
      status = state.status,
      forceShimmer = forceShimmer,
      workflowRunningLabel = workflowVerb,
    )
  }

  internal companion object {
    private const val CONFIRMATION_DETAILS_HEIGHT = 100

    @VisibleForTesting
    internal fun shouldScrollConfirmationDetails(preferredHeight: Int, maxHeight: Int): Boolean {
      return preferredHeight > maxHeight
    }
  }
}
