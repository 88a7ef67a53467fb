/*
 * Adapts a collector of workflow states so it accepts groupable block states, converting each
 * value through the router before passing it downstream.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.GroupableBlockModelState
import kotlinx.coroutines.flow.FlowCollector

class WorkflowStateCollector(
  private val downstream: FlowCollector<MessageBlocksRouter.BlockWorkflowState>,
  private val router: MessageBlocksRouter,
) : FlowCollector<GroupableBlockModelState> {
  override suspend fun emit(value: GroupableBlockModelState) {
    downstream.emit(router.toWorkflowState(value))
  }
}
