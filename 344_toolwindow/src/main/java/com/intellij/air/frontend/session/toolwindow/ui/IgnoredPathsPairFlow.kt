/*
 * Wraps a flow of ignored paths so that collectors receive each value paired with a fixed reviewed
 * scope. The per-value tagging is left to IgnoredPathsPairCollector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class IgnoredPathsPairFlow(
  private val source: Flow<AgentSessionCodeReviewIgnoredPaths>,
  private val reviewed: AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope,
) : Flow<Pair<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope, AgentSessionCodeReviewIgnoredPaths>> {
  override suspend fun collect(
    collector: FlowCollector<Pair<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope, AgentSessionCodeReviewIgnoredPaths>>,
  ) {
    // Every collect call subscribes to the source again, so any work the source does when
    // collected is repeated for each subscriber.
    source.collect(IgnoredPathsPairCollector(collector, reviewed))
  }
}
