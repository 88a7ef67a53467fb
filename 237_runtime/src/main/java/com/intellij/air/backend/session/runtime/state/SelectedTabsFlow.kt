/*
 * Turns an untyped upstream flow into a flow of AgentThreadViewSelection by collecting it through
 * a SelectedTabsCollector that wraps the downstream collector.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.openapi.project.Project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SelectedTabsFlow(
  private val flow: Flow<Any?>,
  private val service: AgentThreadViewSurfaceService,
  private val project: Project,
) : Flow<AgentThreadViewSelection> {
  override suspend fun collect(collector: FlowCollector<AgentThreadViewSelection>) {
    // Each collect call builds a new collector, so collectors never share state.
    flow.collect(SelectedTabsCollector(collector, service, project))
  }
}
