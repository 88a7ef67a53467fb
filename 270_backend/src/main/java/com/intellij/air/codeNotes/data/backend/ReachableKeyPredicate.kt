/*
 * Tests whether an aggregate key is reachable. A non-null key set decides on its own; when the set
 * is null, the key must be known or resolve to a store path.
 */
package com.intellij.air.codeNotes.data.backend

internal class ReachableKeyPredicate(
  private val reachableKeys: Set<CodeNoteAggregateKey>?,
  private val known: Map<CodeNoteAggregateKey, JsonCodeNotesStore.KnownStoreFile>,
  private val store: JsonCodeNotesStore,
) : (CodeNoteAggregateKey) -> Boolean {
  override fun invoke(key: CodeNoteAggregateKey): Boolean {
    return reachableKeys?.contains(key)
           ?: (key in known || store.paths.pathOf(key) != null)
  }
}
