/*
 * Shows a tool-call block by wiring a header view and an expandable details block to the view
 * model's state flow. While the view is shown, each emitted state is rendered on the EDT. render
 * records currentState, updates the header, icon alignment, accessible name and expandability, and
 * then refreshes the expand block. A render context change is applied to the header before
 * re-rendering. Expand toggles go to the view model and trigger a deferred refresh.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.ui.blocks.ToolBasedBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasExpandableContent
import com.intellij.air.frontend.session.view.gui.ui.components.tool.hasInlineDetails
import com.intellij.air.frontend.session.view.gui.ui.util.createOpenInEditorAction
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentToolViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.launchOnShow

import javax.swing.SwingUtilities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Primary view for tool-call blocks. Composes a single [ToolCallHeaderView] with
 * one tool header component at a time, together with a collapsible block for
 * details and output.
 *
 * Mode (simple ↔ card) is driven by the actual visibility of `state.details`.
 */
class ToolCallView(viewModel: ToolViewModel) : ToolBasedBlockView<ToolViewModel>(viewModel as AgentToolViewModel) {
  private val headerView = ToolCallHeaderView(viewModel)
  private val expandBlockView = ToolCallExpandBlockView(createOpenInEditorAction {
    viewModel.openOutputInEditor()
  })
  /**
   * The last rendered state; onExpandedChanged compares against it to detect stale deferred
   * refreshes.
   */
  private var currentState: ToolModelState? = null

  init {
    setHeaderContent(headerView)
    setCollapsibleContent(expandBlockView, expandBlockView.previewFooter)
    subscribeToViewModel(viewModel)
  }

  private fun subscribeToViewModel(vm: ToolViewModel) {
    // Collection is tied to the component being shown.
    this@ToolCallView.launchOnShow("${javaClass.simpleName}") {
      launch {
        vm.state.collect { state ->
          withContext(Dispatchers.EDT) {
            render(state)
          }
        }
      }
    }
  }

  override fun onRenderContextChanged() {
    // The header must get the new context first, which clears its cached mode, so that render's
    // headerView.update rebuilds with the new context.
    headerView.applyRenderContext(renderContext)
    render(viewModel.state.value)
  }

  override fun onExpandedChanged(expanded: Boolean) {
    viewModel.setOutputExpanded(expanded)
    // Before the first render, only the view model is updated.
    val state = currentState ?: return
    // Defer the refresh and skip it if the state or the expanded flag changed meanwhile.
    SwingUtilities.invokeLater {
      // Compared with ==, so a refresh queued before a newer state or a later toggle is dropped.
      if (currentState == state && isExpanded == expanded) {
        expandBlockView.update(state, expanded, renderContext)
        refreshCollapsibleContent()
      }
    }
  }

  private fun render(state: ToolModelState) {
    currentState = state
    headerView.update(state)
    setLeadingIconTopAligned(hasInlineDetails(state, renderContext))
    // The accessible name is computed after the header update, from the current render context.
    setHeaderContent(headerView, headerView.accessibleName(state))
    setExpandable(hasExpandableContent(state, renderContext))
    expandBlockView.update(state, isExpanded, renderContext)
    refreshCollapsibleContent()
    revalidate()
    repaint()
  }
}
