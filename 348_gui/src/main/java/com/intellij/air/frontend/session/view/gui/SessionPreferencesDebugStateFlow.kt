package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Each collect call starts a new collection of source, so separate collectors share no upstream
 * state.
 */
private class SessionPreferencesDebugStateFlow(
  private val source: Flow<Any?>,
  private val threadId: String,
) : Flow<StateFlow<ThreadGuiSessionPreferencesDebugState>> {
  // Maps each upstream value through a collector bound to the thread id.
  override suspend fun collect(collector: FlowCollector<StateFlow<ThreadGuiSessionPreferencesDebugState>>) {
    source.collect(SessionPreferencesDebugStateCollector(collector, threadId))
  }
}
