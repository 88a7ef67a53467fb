/*
 * Forwards each emitted value to the wrapped collector, cast to an aggregate state and paired with
 * an aggregate key built from the fixed string.
 */
package com.intellij.air.codeNotes.data.backend

import kotlinx.coroutines.flow.FlowCollector

internal class AggregateStateMapCollector<T>(
  private val downstream: FlowCollector<Pair<CodeNoteAggregateKey, JsonCodeNotesStore.AggregateState>>,
  private val key: String,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    downstream.emit((value as JsonCodeNotesStore.AggregateState).let { CodeNoteAggregateKey(key) to it })
  }
}
