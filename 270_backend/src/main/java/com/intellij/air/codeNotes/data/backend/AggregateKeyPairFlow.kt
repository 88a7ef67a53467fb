/*
 * Turns a flow of aggregate states into a flow of pairs, tagging each state with an aggregate key
 * built from the fixed key string.
 */
package com.intellij.air.codeNotes.data.backend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AggregateKeyPairFlow(
  private val flow: Flow<JsonCodeNotesStore.AggregateState?>,
  private val key: String,
) : Flow<Pair<CodeNoteAggregateKey, JsonCodeNotesStore.AggregateState>> {
  override suspend fun collect(collector: FlowCollector<Pair<CodeNoteAggregateKey, JsonCodeNotesStore.AggregateState>>) {
    flow.collect(AggregateStateMapCollector(collector, key))
  }
}
