/*
 * Renders an MCP tool call as a collapsible block with a header and a body that is built only on
 * first expansion. States from the view model are collected on the EDT. When the block is expanded
 * and the content changed, the body is prepared on Dispatchers.Default. The result is cached with
 * its state in currentState and currentPrepared, which only update writes. onExpandedChanged later
 * reuses that cached pair.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.mcp

import com.intellij.air.frontend.session.view.gui.ui.blocks.CollapsibleContent
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.util.toolVerb
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpViewModel
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tool-call block for MCP tool calls. Uses [McpHeaderView] as the header content and a lazily
 * created [McpExpandBlockView] as the expandable body, whose content is prepared off the EDT.
 */
class McpView(
  viewModel: McpViewModel,
  parentScope: CoroutineScope,
) : ToolBasedBlockView<McpViewModel>(viewModel, parentScope) {

  private val headerView = McpHeaderView()
  /**
   * Set only while the lazily created body exists and cleared when its disposable is disposed, so
   * later updates simply skip the body.
   */
  private var expandBlockView: McpExpandBlockView? = null
  private var currentState: McpModelState? = null
  /**
   * Prepared body content matching currentState, reused when the next state has no changed content
   * so preparation is not repeated.
   */
  private var currentPrepared: McpExpandBlockView.Prepared? = null

  init {
    setHeaderContent(headerView)
    setLazyCollapsibleContent { contentDisposable ->
      val expandBlockView = McpExpandBlockView(viewModel.chatSessionContext.transcriptReadiness)
      Disposer.register(contentDisposable, expandBlockView)
      Disposer.register(contentDisposable) {
        // Clear the field only if it still holds this instance, so disposing an old body does not
        // drop a newer one.
        if (this.expandBlockView === expandBlockView) {
          this.expandBlockView = null
        }
      }
      this.expandBlockView = expandBlockView
      CollapsibleContent(expandBlockView)
    }

    lifeScope.renderEach(viewModel.state, Dispatchers.EDT) { state ->
      val previousState = currentState
      // A collapsed block skips preparation and passes null. An expanded block reuses the cached
      // result when hasChangedContent reports no change. Otherwise it prepares again, feeding in
      // the previous state and result.
      val preparedData = when {
        !isExpanded -> null
        !McpExpandBlockView.hasChangedContent(state, previousState) -> currentPrepared
        else -> prepareOffEdt(state, previousState, currentPrepared)
      }

      update(state, preparedData)
    }
  }

  override fun onRenderContextChanged() {
    update(viewModel.state.value)
  }

  override fun onExpandedChanged(expanded: Boolean) {
    viewModel.outputExpanded = expanded
    // Nothing has rendered yet, so there is no state to push into the body.
    val expandedState = currentState ?: return
    ApplicationManager.getApplication().invokeLater {
      // This is checked inside invokeLater because a newer state or another toggle may have
      // arrived meanwhile, and a stale callback must do nothing.
      if (currentState == expandedState && isExpanded == expanded) {
        expandBlockView?.update(expandedState, expanded, currentPrepared)
        refreshCollapsibleContent()
      }
    }
  }

  private suspend fun prepareOffEdt(
    state: McpModelState,
    previous: McpModelState?,
    previousPrepared: McpExpandBlockView.Prepared?,
  ): McpExpandBlockView.Prepared? {
    return try {
      withContext(Dispatchers.Default) {
        McpExpandBlockView.prepareContent(state, previous, previousPrepared)
      }
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions propagate. Any other failure is logged and
      // yields null, so update still runs without prepared content.
      rethrowControlFlowException(e)
      LOG.warn("Cannot prepare the MCP block content off the EDT", e)
      null
    }
  }

  /**
   * The parameter defaults to the cached result, so onRenderContextChanged re-renders with the
   * last prepared content instead of clearing it.
   */
  private fun update(state: McpModelState, prepared: McpExpandBlockView.Prepared? = currentPrepared) {
    currentState = state
    currentPrepared = prepared
    // The header update returns the accessible name, and grouped rows also pass the tool verb.
    val accessibleName = headerView.update(state, headerShimmers = forceHeaderShimmer, groupVerb = if (isGroupRow) toolVerb(toolType) else null)
    setHeaderContent(headerView, accessibleName)
    // Enable the expand chevron only when actual payload exists.
    val hasArguments = !state.arguments.isNullOrBlank()
    val hasDetails = !state.details.isNullOrBlank()
    val hasExpandableContent = hasArguments || hasDetails || state.hasResult
    setExpandable(hasExpandableContent)
    expandBlockView?.update(state, isExpanded, prepared)
    refreshCollapsibleContent()
    revalidate()
    repaint()
  }
}
