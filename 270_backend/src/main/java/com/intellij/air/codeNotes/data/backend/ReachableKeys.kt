package com.intellij.air.codeNotes.data.backend

/**
 * The aggregates a query may reach, as the intersection of two optional filters: the store's
 * reachable set and the project's reachable set. A null set applies no filter, so the other set
 * is returned as is; when both are null, the result is null as well.
 */
internal fun reachableKeys(
    store: Set<CodeNoteAggregateKey>?,
    projectKeys: Set<CodeNoteAggregateKey>?,
): Set<CodeNoteAggregateKey>? = when {
  // Null means no filter, unlike an empty set, which intersects to nothing.
  store == null -> projectKeys
  projectKeys == null -> store
  else -> store.intersect(projectKeys)
}
