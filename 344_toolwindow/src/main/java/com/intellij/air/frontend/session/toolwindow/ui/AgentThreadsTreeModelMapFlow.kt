/*
 * Cold flow that turns nullable tree model states into plain tree models by wrapping each
 * downstream collector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeModelMapFlow(private val flow: Flow<AgentThreadsTreeModelState?>) : Flow<SessionTreeModel> {
  override suspend fun collect(collector: FlowCollector<SessionTreeModel>) {
    // Every collect call starts a fresh upstream collection.
    flow.collect(AgentThreadsTreeModelMapCollector(collector))
  }
}
