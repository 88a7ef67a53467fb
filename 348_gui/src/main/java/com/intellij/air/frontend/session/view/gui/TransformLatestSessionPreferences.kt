package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Without a state flow for the thread, a single null is emitted instead.
private suspend fun FlowCollector<ThreadGuiSessionPreferencesDebugState?>.transformLatestSessionPreferences(
  state: StateFlow<ThreadGuiSessionPreferencesDebugState?>?,
) {
  // A StateFlow never completes, so this keeps emitting until the collecting coroutine is
  // cancelled.
  emitAll(state ?: flowOf(null))
}
