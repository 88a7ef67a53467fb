/*
 * Exposes a flow of capability lists as a flow of maps keyed by agent and launch target,
 * delegating each list-to-map conversion to CapabilitiesByAgentCollector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAgentActionCapabilitiesDto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CapabilitiesByAgentFlow(
  private val source: Flow<List<AgentThreadsToolWindowAgentActionCapabilitiesDto>>,
) : Flow<Map<Pair<AgentId, AgentLaunchTargetId>, AgentThreadsToolWindowAgentActionCapabilitiesDto>> {
  override suspend fun collect(
    collector: FlowCollector<Map<Pair<AgentId, AgentLaunchTargetId>, AgentThreadsToolWindowAgentActionCapabilitiesDto>>,
  ) {
    // Each collect call collects source again, so every collector gets its own maps.
    source.collect(CapabilitiesByAgentCollector(collector))
  }
}
