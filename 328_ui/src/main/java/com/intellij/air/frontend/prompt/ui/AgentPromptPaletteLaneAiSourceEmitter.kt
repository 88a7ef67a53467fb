/*
 * Feeds a lane's AI source into the collector by forwarding every value of the routed agent's
 * source flow, or a single null.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirAiSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<AirAiSource?>.emitLaneAiSource(
  controller: AgentPromptPaletteSessionController,
  binding: AgentPromptPreferencesLaneBinding?,
) {
  // With no binding or no route, one null is emitted and nothing else.
  val route = binding?.route ?: return emitAll(flowOf(null))
  val source = controller.aiSourceService.sourceForAgent(route.agentId) ?: flowOf(null)
  emitAll(source)
}
