/*
 * Renders a tool view model as one line of header text, with no card or details. The component is
 * itself the header text, and each state from the view model passes the title, status, shimmer
 * flag and optional verb into update. Its lifetime is tied to the owner, and disposing it cancels
 * the scope that drives updates.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.tool

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.util.toolVerb
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.openapi.Disposable
import com.intellij.util.concurrency.ThreadingAssertions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A lightweight single-line tool renderer: the block itself is a [ToolHeaderText].
 *
 * @param viewModel Tool block view model which drives rendered content.
 */
class ToolBlockSimple(
  private val viewModel: ToolViewModel,
  private val renderContext: MessageBlockRenderContext,
  owner: Disposable,
  parentScope: CoroutineScope,
) : ToolHeaderText(), Disposable {
  /**
   * The shimmer is forced only when the block appears in a confirmation.
   */
  private val forceShimmer = renderContext == MessageBlockRenderContext.Confirmation
  private val lifeScope = viewLifeScope(parentScope, javaClass.simpleName)

  init {
    // The verb is passed only in the WorkflowDetail context; other contexts pass null.
    lifeScope.renderEach(viewModel.state) { state: ToolModelState ->
      val workflowVerb = if (renderContext == MessageBlockRenderContext.WorkflowDetail) {
        state.toolType.toolVerb()
      }
      else {
        null
      }
      update(
        title = state.text,
        status = state.status,
        forceShimmer = forceShimmer,
        workflowRunningLabel = workflowVerb,
      )
    }

    // Registers with the owner so that the owner's disposal cancels this block's updates.
    owner.registerOrDispose(this)
  }

  /**
   * Must run on the EDT; cancelling the scope ends the state subscription.
   */
  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    lifeScope.cancel()
  }
}
