/*
 * Narrows a flow of optional workspace changes to its Known values: each collect subscribes to the
 * source through a filtering collector that drops nulls and other kinds.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KnownWorkspaceChangesFlow(
  private val source: Flow<AgentSessionWorkspaceChanges?>,
) : Flow<AgentSessionWorkspaceChanges.Known> {
  override suspend fun collect(
    collector: FlowCollector<AgentSessionWorkspaceChanges.Known>,
  ) {
    source.collect(KnownWorkspaceChangesCollector(collector))
  }
}
