/*
 * Maps a flow of launch presentations to their profiles, so downstream collectors see only
 * non-null profiles.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PresentationProfileFlow(
  private val source: Flow<AgentPromptLaunchPresentation>,
) : Flow<AgentPromptLaunchProfile> {
  override suspend fun collect(collector: FlowCollector<AgentPromptLaunchProfile>) {
    source.collect { presentation ->
      presentation.profile?.let { profile -> collector.emit(profile) }
    }
  }
}
