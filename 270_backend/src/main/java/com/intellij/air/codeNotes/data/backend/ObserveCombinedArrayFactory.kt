/*
 * Supplies a fresh nullable array sized to match a given array of aggregate-state flows.
 */
package com.intellij.air.codeNotes.data.backend

import kotlinx.coroutines.flow.Flow

private class ObserveCombinedArrayFactory(
  private val flowArray: Array<Flow<Pair<CodeNoteAggregateKey, JsonCodeNotesStore.AggregateState>>>,
) : Function0<Array<Pair<CodeNoteAggregateKey, JsonCodeNotesStore.AggregateState>?>> {
  /**
   * Every slot starts null; an empty flowArray gives an array of length zero.
   */
  override operator fun invoke() = arrayOfNulls<Pair<CodeNoteAggregateKey, JsonCodeNotesStore.AggregateState>>(flowArray.size)
}
