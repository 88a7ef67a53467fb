/*
 * Adapts a flow of ignored path DTO lists into a flow of Loaded row values. Each collect call
 * collects the source again through a new IgnoredPathRowsCollector bound to this root, so no state
 * is shared between collectors.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class IgnoredPathRowsFlow(
  private val source: Flow<List<AgentSessionDiffIgnoredPathDto>?>,
  private val root: String,
) : Flow<AgentSessionCodeReviewIgnoredPaths.Loaded?> {
  override suspend fun collect(collector: FlowCollector<AgentSessionCodeReviewIgnoredPaths.Loaded?>) {
    source.collect(IgnoredPathRowsCollector(collector, root))
  }
}
