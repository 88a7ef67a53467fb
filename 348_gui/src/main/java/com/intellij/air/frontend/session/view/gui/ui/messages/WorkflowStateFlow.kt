/*
 * Presents a groupable block state flow as a workflow state flow. Each collection runs the source
 * through a WorkflowStateCollector, which maps every value through the router.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.GroupableBlockModelState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WorkflowStateFlow(
  private val source: Flow<GroupableBlockModelState>,
  private val router: MessageBlocksRouter,
) : Flow<MessageBlocksRouter.BlockWorkflowState> {
  override suspend fun collect(collector: FlowCollector<MessageBlocksRouter.BlockWorkflowState>) {
    source.collect(WorkflowStateCollector(collector, router))
  }
}
