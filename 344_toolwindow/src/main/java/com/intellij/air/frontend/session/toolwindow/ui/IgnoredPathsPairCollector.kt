/*
 * Tags each ignored paths value with one fixed reviewed scope and emits the pair downstream.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

private class IgnoredPathsPairCollector(
  private val collector: FlowCollector<Pair<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope, AgentSessionCodeReviewIgnoredPaths>>,
  private val reviewed: AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope,
) : FlowCollector<AgentSessionCodeReviewIgnoredPaths> {
  override suspend fun emit(value: AgentSessionCodeReviewIgnoredPaths) {
    // Suspends until the downstream collector returns, so the source cannot run ahead of it.
    collector.emit(reviewed to value)
  }
}
