/*
 * Maps launch presentations to selector data lazily: each collect starts one upstream collection
 * and wraps the caller's collector so every presentation arrives as its selector.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LaunchSelectorMapFlow(
  private val upstream: Flow<AgentPromptLaunchPresentation>,
) : Flow<AgentPromptLaunchSelectorData> {
  override suspend fun collect(collector: FlowCollector<AgentPromptLaunchSelectorData>) {
    upstream.collect(LaunchSelectorMapCollector(collector))
  }
}
