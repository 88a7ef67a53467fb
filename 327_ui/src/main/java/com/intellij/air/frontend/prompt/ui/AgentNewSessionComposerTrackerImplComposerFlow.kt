/*
 * Adapts a Flow of Boolean into a Flow of Composer values without buffering or state of its own.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AgentNewSessionComposerTrackerImplComposerFlow(
  private val flow: Flow<Boolean>,
) : Flow<AgentNewSessionComposerTrackerImpl.Composer> {
  override suspend fun collect(collector: FlowCollector<AgentNewSessionComposerTrackerImpl.Composer>) {
    // Each collect call subscribes to the source flow anew, handing every Boolean to a fresh
    // collector that wraps the downstream one.
    flow.collect(AgentNewSessionComposerTrackerImplComposerCollector(collector))
  }
}
