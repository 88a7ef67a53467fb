/*
 * Turns the focused composers into one flow of their current launch profiles and forwards it to
 * the collector, suspending until it ends.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class BuildValuesFlatMapLatestProfiles {
  suspend operator fun invoke(
    collector: FlowCollector<List<AgentPromptLaunchProfile>?>,
    focused: List<AgentNewSessionComposerTrackerImpl.Composer>,
  ) {
    // combine over zero flows would finish without emitting anything, so an empty focus list
    // instead yields a single empty list.
    val inner: Flow<List<AgentPromptLaunchProfile>> = if (focused.isEmpty()) {
      flowOf(value = emptyList())
    }
    else {
      // Latest profile of every focused composer, in order.
      combine(focused.map { it.profile }) { profiles -> profiles.toList() }
    }
    collector.emitAll(inner)
  }
}
