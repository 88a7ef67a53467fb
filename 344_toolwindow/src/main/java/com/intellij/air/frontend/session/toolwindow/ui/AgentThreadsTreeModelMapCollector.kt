/*
 * Adapts a collector of tree models so it can receive nullable states, passing on only each
 * state's model.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel

import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeModelMapCollector(
  private val collector: FlowCollector<SessionTreeModel>
) : FlowCollector<AgentThreadsTreeModelState?> {
  /**
   * The request, diff, selection and rendered threads of the state are dropped here.
   */
  override suspend fun emit(value: AgentThreadsTreeModelState?) {
    // Without an accepted state the empty model is emitted.
    collector.emit(value?.model ?: SessionTreeModel.EMPTY)
  }
}
