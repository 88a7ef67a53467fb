package com.intellij.air.backend.session.runtime.changedfiles

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits an initial [Unit] when the flow starts.
 */
private suspend fun FlowCollector<Unit>.emitOnStart() {
  // Gives the collector one value at start, before any other value arrives.
  emit(Unit)
}
