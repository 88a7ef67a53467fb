/*
 * Turns each emitted list of agent action capabilities into a map keyed by agent id and launch
 * target pair and forwards it downstream.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAgentActionCapabilitiesDto

import kotlinx.coroutines.flow.FlowCollector

internal class CapabilitiesByAgentCollector(
  private val collector: FlowCollector<Map<Pair<AgentId, AgentLaunchTargetId>, AgentThreadsToolWindowAgentActionCapabilitiesDto>>,
) : FlowCollector<List<AgentThreadsToolWindowAgentActionCapabilitiesDto>> {
  override suspend fun emit(value: List<AgentThreadsToolWindowAgentActionCapabilitiesDto>) {
    // Duplicate keys keep the last DTO; an empty list forwards an empty map.
    val destination = value.associateBy { it.agentId to it.launchTargetId }
    collector.emit(destination)
  }
}
