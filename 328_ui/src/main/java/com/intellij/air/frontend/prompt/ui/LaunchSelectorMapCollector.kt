/*
 * Forwards the selector data of each upstream value downstream; every value must be a launch
 * presentation or the cast throws.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorData
import kotlinx.coroutines.flow.FlowCollector

private class LaunchSelectorMapCollector<T>(
  private val downstream: FlowCollector<AgentPromptLaunchSelectorData>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    downstream.emit((value as AgentPromptLaunchPresentation).selector)
  }
}
