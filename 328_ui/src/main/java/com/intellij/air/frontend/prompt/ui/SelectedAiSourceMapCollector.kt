package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.flow.FlowCollector

/**
 * T is unconstrained because the value is discarded, so any flow can drive it.
 */
private class SelectedAiSourceMapCollector<T>(
  private val downstream: FlowCollector<AgentId?>,
  private val controller: AgentPromptLaunchSettingsController,
) : FlowCollector<T> {
  // The upstream value only acts as a trigger; the active agent id is read anew each time.
  override suspend fun emit(value: T) {
    downstream.emit(controller.activeAiSourceAgentId())
  }
}
