/*
 * Shows a subagent tool call as a collapsible card with a ToolCallHeaderView header and expanded
 * content that is built only when first needed. The expanded content holds a details view, a
 * hidden panel of nested message blocks and a footer with an open-in-editor action. The tool state
 * and the nested message's hasBlocks flag are combined and rendered on the EDT. Rendering,
 * render-context changes and expand or collapse all pass through updateExpandedContent, which sets
 * the chevron and shows or hides each part. Reveal requests expand the card and look up the nested
 * block through the shared expandedContent field.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.ui.blocks.CollapsibleContent
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall.ToolCallExpandBlockView
import com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall.ToolCallHeaderView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.OutputPreviewFooter
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasCollapsibleDetails
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasInlineDetails
import com.intellij.air.frontend.session.view.gui.ui.messages.MessageBlocksPanel
import com.intellij.air.frontend.session.view.gui.viewmodels.createOpenInEditorAction
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.shared.core.combineState
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class SubagentView(
  viewModel: SubagentViewModel,
  parentScope: CoroutineScope,
) : ToolBasedBlockView<SubagentViewModel>(viewModel, parentScope) {
  private val headerView = ToolCallHeaderView(viewModel, this, lifeScope)
  /**
   * Holds the content most recently built by createExpandedContent. It is null before the first
   * build and again after that content's disposable runs; while it is null, updateExpandedContent
   * skips the per-part updates.
   */
  private var expandedContent: ExpandedContent? = null

  init {
    setHeaderContent(headerView)
    // The expanded content is built on demand.
    setLazyCollapsibleContent { createExpandedContent(it) }

    // Both values are rendered together, so a change to either one re-runs render.
    lifeScope.renderEach(combineState(viewModel.state, viewModel.message.hasBlocks, ::Pair), Dispatchers.EDT) { (state, hasBlocks) ->
      render(state, hasBlocks)
    }

    // A reveal request expands this card and then reveals the requested nested block.
    lifeScope.renderEach(viewModel.revealRequests, Dispatchers.EDT) { request -> request?.let { revealDescendant(it.eventId) } }
  }

  /**
   * Returns null when no expanded content exists, for example when the card cannot expand, or when
   * messageView has no block for eventId. clearReveal is called only after the block has been
   * found.
   */
  fun revealDescendant(eventId: String): JComponent? {
    if (canExpand) {
      expand()
    }
    val messageView = expandedContent?.messageView ?: return null
    val target = messageView.revealBlock(eventId) ?: return null
    viewModel.clearReveal()
    return target
  }

  /**
   * Both hasCollapsibleDetails and hasInlineDetails take renderContext, so a new context needs a
   * full re-render with the current values.
   */
  override fun onRenderContextChanged() {
    headerView.applyRenderContext(renderContext)
    render(viewModel.state.value, viewModel.message.hasBlocks.value)
  }

  /**
   * Collapsing drops any pending reveal before the expanded flag is passed to the view model and
   * visibility is recomputed.
   */
  override fun onExpandedChanged(expanded: Boolean) {
    if (!expanded) {
      viewModel.clearReveal()
    }
    viewModel.setOutputExpanded(expanded)
    updateExpandedContent(viewModel.state.value, viewModel.message.hasBlocks.value)
  }

  private fun createExpandedContent(contentDisposable: Disposable): CollapsibleContent {
    val detailsView = ToolCallExpandBlockView(lifeScope, viewModel.chatSessionContext.transcriptReadiness, viewModel.chatSessionContext.issueLinkProject)
    Disposer.register(contentDisposable, detailsView)
    // The panel starts hidden, and updateExpandedContent shows it only while the card is expanded
    // and the message has blocks.
    val messageView = MessageBlocksPanel(viewModel.message, lifeScope) { viewModel.message }.apply {
      border = JBUI.Borders.empty(8, 16, 8, 8)
      isVisible = false
    }
    registerOrDispose(contentDisposable, messageView)
    val footer = OutputPreviewFooter(
      createOpenInEditorAction {
        viewModel.openOutputInEditor()
      },
    )
    val content = ExpandedContent(detailsView, messageView, footer)
    expandedContent = content
    // The identity check stops the disposal of older content from clearing the field after newer
    // content has replaced it.
    Disposer.register(contentDisposable) {
      if (expandedContent === content) {
        expandedContent = null
      }
    }

    // Push the current state into this content later on the EDT, if it is still the active one.
    SwingUtilities.invokeLater {
      // This runs after createExpandedContent has returned. It is skipped if the content was
      // replaced or disposed in the meantime.
      if (expandedContent === content) {
        updateExpandedContent(viewModel.state.value, viewModel.message.hasBlocks.value)
      }
    }

    val body = OpaquePanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(detailsView)
      add(messageView)
    }

    return CollapsibleContent(body, footer)
  }

  /**
   * The card is expandable if there are collapsible details, nested blocks or any output. For
   * example, with no details, no blocks and outputBytes 0 there is no chevron, while outputBytes
   * 120 gives one. The footer shows only when the card is expanded and the output is truncated.
   */
  private fun updateExpandedContent(state: ToolModelState, hasBlocks: Boolean) {
    val hasDetails = state.hasCollapsibleDetails(renderContext)
    // Keep chevron in sync with whether content is inline or collapsible
    setExpandable(hasDetails || hasBlocks || state.outputBytes > 0)

    expandedContent?.let { content ->
      content.detailsView.update(state, isExpanded, renderContext)
      content.messageView.isVisible = isExpanded && hasBlocks
      content.footer.isVisible = isExpanded && state.outputTruncated
    }
    // This runs even when no expanded content has been built yet.
    refreshCollapsibleContent()
  }

  /**
   * Updates the header first so that the accessible name passed to setHeaderContent reflects the
   * new state. Relayout and repaint run after the expanded parts have changed visibility.
   */
  private fun render(state: ToolModelState, hasBlocks: Boolean) {
    headerView.update(state)
    setLeadingIconTopAligned(state.hasInlineDetails(renderContext))
    setHeaderContent(headerView, accessibleName = headerView.accessibleName(state))
    updateExpandedContent(state, hasBlocks)
    revalidate()
    repaint()
  }

  /**
   * Groups the three built parts so updateExpandedContent and revealDescendant can reach them
   * through one field.
   */
  private class ExpandedContent(
    val detailsView: ToolCallExpandBlockView,
    val messageView: MessageBlocksPanel,
    val footer: OutputPreviewFooter,
  )
}
