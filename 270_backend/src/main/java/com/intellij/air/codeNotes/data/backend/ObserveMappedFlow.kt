/*
 * Adapts a flow of maps to a flow of their key sets, emitting each map's keys as it arrives.
 */
package com.intellij.air.codeNotes.data.backend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ObserveMappedFlow(
  private val flow: Flow<Map<CodeNoteAggregateKey, Any>>,
) : Flow<Set<CodeNoteAggregateKey>> {
  override suspend fun collect(collector: FlowCollector<Set<CodeNoteAggregateKey>>) {
    flow.collect { collector.emit(it.keys) }
  }
}
