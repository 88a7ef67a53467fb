/*
 * Shows a tool call's header text and keeps it in step with the tool's view-model state. The
 * constructor renders the current state once and then subscribes to later changes. Each new state
 * goes through one update path. That path forces the shimmer in the Confirmation context and adds
 * a tool verb only in the WorkflowDetail context.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.tool

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.util.toolVerb
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.launch

internal class ToolBlockSimple(
  private val viewModel: ToolViewModel,
  private val renderContext: MessageBlockRenderContext,
) : ToolHeaderText() {
  /**
   * Fixed at construction, because the render context never changes for this block.
   */
  private val forceShimmer = renderContext == MessageBlockRenderContext.Confirmation

  init {
    // Renders the current value at once, so the header has text before the subscription below
    // delivers anything.
    update(viewModel.state.value)
    subscribeToViewModel()
  }

  private fun subscribeToViewModel() {
    // The collection runs inside the scope that launchOnShow ties to the component being shown, so
    // states are collected only while it is on screen.
    launchOnShow(javaClass.simpleName) {
      launch {
        viewModel.state.collect {
          update(it)
        }
      }
    }
  }

  private fun update(state: ToolModelState) {
    // In any other context the verb is null, so the header shows only the state's text and status.
    val verb = if (renderContext == MessageBlockRenderContext.WorkflowDetail) {
      state.toolType.toolVerb()
    }
    else {
      null
    }
    update(state.text, state.status, forceShimmer, verb)
  }
}
