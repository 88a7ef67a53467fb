/*
 * An MCP tool call is shown as a block with a header, an optional cancel action and collapsible
 * details. While the block is shown, the view model's state flow is collected, and each state is
 * applied on the EDT. Applying a state rebuilds the header, decides whether the block can expand
 * and refreshes the details. Changing the render context applies the latest state again, while
 * toggling expansion rebuilds the details later and only if nothing has changed since the click.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.mcp

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderActionsPanel
import com.intellij.air.frontend.session.view.gui.ui.util.toolVerb
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class McpView(viewModel: McpViewModel) : ToolBasedBlockView<McpViewModel>(viewModel) {
  private val headerView = McpHeaderView()
  private val headerActions = ToolHeaderActionsPanel()
  private val expandBlockView = McpExpandBlockView()
  /**
   * This holds the last state applied; expand clicks compare against it to detect that a newer
   * state has replaced it.
   */
  private var currentState: McpModelState? = null

  init {
    setHeaderContent(headerView)
    setHeaderActions(headerActions)
    setCollapsibleContent(expandBlockView)
    subscribeToViewModel(viewModel)
  }

  private fun subscribeToViewModel(vm: McpViewModel) {
    launchOnShow(javaClass.simpleName) {
      launch {
        vm.state.collect { state ->
          withContext(Dispatchers.EDT) {
            update(state)
          }
        }
      }
    }
  }

  private fun update(state: McpModelState) {
    currentState = state
    // A verb is passed only when the block is shown as a group row.
    val accessibleName = headerView.update(state, forceHeaderShimmer, verb = if (isGroupRow) toolVerb(toolType) else null)
    // Cancel is offered only for an IN_PROGRESS step outside the Confirmation context; in every
    // other case null is passed.
    headerActions.setCancelAction(state.cancelAction.takeIf {
      renderContext != MessageBlockRenderContext.Confirmation && state.status == ThreadGuiStepStatus.IN_PROGRESS
    })
    setHeaderContent(headerView, accessibleName)
    // Blank text does not count, so blank arguments with null details give a block that cannot
    // expand.
    isExpandable = !state.arguments.isNullOrBlank() || !state.details.isNullOrBlank()
    expandBlockView.update(state, isExpanded)
    refreshCollapsibleContent()
    revalidate()
    repaint()
  }

  override fun onRenderContextChanged() {
    update(viewModel.state.value)
  }

  override fun onExpandedChanged(expanded: Boolean) {
    // Before the first state has been applied, expansion clicks do nothing.
    val stateAtClick = currentState ?: return
    ApplicationManager.getApplication().invokeLater {
      // If a newer state arrived or expansion toggled again, update or a later callback handles
      // it, so this stale one is skipped.
      if (currentState == stateAtClick && isExpanded == expanded) {
        expandBlockView.update(stateAtClick, expanded)
        refreshCollapsibleContent()
      }
    }
  }
}
