/*
 * Final step of the profile combine: copies the current array of values, one per source flow, into
 * a list and emits it downstream.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlinx.coroutines.flow.FlowCollector

// Emits the combined profiles as a list.
private class CombineProfilesTransform : suspend FlowCollector<List<AgentPromptLaunchProfile>>.(Array<AgentPromptLaunchProfile>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<List<AgentPromptLaunchProfile>>, profiles: Array<AgentPromptLaunchProfile>) {
    collector.emit(profiles.toList())
  }
}
