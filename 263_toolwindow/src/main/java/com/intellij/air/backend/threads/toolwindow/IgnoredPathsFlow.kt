/*
 * Adapts an upstream flow of any element type into a flow of ignored-path lists. Each collection
 * passes the upstream an IgnoredPathsCollector bound to the downstream collector, tree, rpc and
 * project.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.openapi.project.Project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/// Поток игнорируемых путей в поддереве
class IgnoredPathsFlow(
  private val flow: Flow<*>,
  private val rpc: AgentThreadsChangedFilesRpc,
  private val project: Project,
  private val tree: String,
) : Flow<List<AgentSessionDiffIgnoredPathDto>> {
  /**
   * Each collect call subscribes to the upstream again with a new collector, so no state is kept
   * between collections.
   */
  override suspend fun collect(collector: FlowCollector<List<AgentSessionDiffIgnoredPathDto>>) {
    flow.collect(
      IgnoredPathsCollector(
        tree = tree,
        flow = collector,
        rpc = rpc,
        project = project,
      ),
    )
  }
}
