/*
 * Turns an untyped source flow into launch presentations, passing every source value through a
 * collector built around the downstream collector and the controller.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LaunchPresentationFlow(
  private val source: Flow<Any>,
  private val controller: AgentPromptLaunchSettingsController,
) : Flow<AgentPromptLaunchPresentation> {
  override suspend fun collect(collector: FlowCollector<AgentPromptLaunchPresentation>) {
    // A new wrapper is made on each collect call.
    source.collect(LaunchPresentationCollector(collector, controller))
  }
}
