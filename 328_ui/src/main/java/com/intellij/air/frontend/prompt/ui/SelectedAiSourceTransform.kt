package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class SelectedAiSourceTransform(
  private val controller: AgentPromptLaunchSettingsController,
) {
  // Without an agent id there is no source, so a single null is emitted instead.
  suspend fun FlowCollector<AirAiSource?>.emit(id: AgentId?) {
    val source = id?.let { controller.aiSourceService.sourceForAgent(it) } ?: flowOf(null)
    // emitAll suspends until the source flow completes, so a later id waits until it ends or is
    // cancelled.
    emitAll(source)
  }
}
