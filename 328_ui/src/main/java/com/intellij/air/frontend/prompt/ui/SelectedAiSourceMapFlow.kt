/*
 * Adapts an untyped change stream into agent ids by collecting it with a
 * SelectedAiSourceMapCollector that wraps the downstream collector, once per collect call.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedAiSourceMapFlow(
  private val flow: Flow<Any?>,
  private val controller: AgentPromptLaunchSettingsController,
) : Flow<AgentId> {
  override suspend fun collect(collector: FlowCollector<AgentId>) {
    flow.collect(SelectedAiSourceMapCollector(collector, controller))
  }
}
