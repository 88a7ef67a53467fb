package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import java.nio.file.Path

/**
 * Pairs every aggregate key that [query] reaches with the [CodeNoteParentRef] it is bound to.
 *
 * - ByParents: each requested parent, keyed through [binding].
 * - ByPointers: each distinct parent of the requested pointers, keyed through [binding].
 * - ByFile: every candidate or known key, with its parent resolved through [binding].
 *
 * Only keys accepted by the reachability predicate and parents served by this repository are
 * kept. The pairs are sorted before they are returned.
 */
internal fun observedPairs(
    candidates: Map<CodeNoteAggregateKey, Path>,
    known: Map<CodeNoteAggregateKey, JsonCodeNotesStore.KnownStoreFile>,
    reachableKeys: Set<CodeNoteAggregateKey>?,
    query: CodeNotesQuery,
    binding: CodeNoteParentBinding,
    store: JsonCodeNotesStore,
    repositoryId: String,
    parentsService: CodeNoteParentsService,
): ArrayList<Pair<CodeNoteAggregateKey, CodeNoteParentRef>> {
  val result = ArrayList<Pair<CodeNoteAggregateKey, CodeNoteParentRef>>()
  val reachable = reachabilityPredicate(reachableKeys, known, store)
  when (query) {
    is CodeNotesQuery.ByParents ->
        for (parent in query.parents) {
          if (JsonCodeNotesStore.isServedByThisRepository(repositoryId, parentsService, parent)) {
            // A parent with no bound key is dropped without a pair.
            val key = binding.keyOf(parent) ?: continue
            if (reachable(key)) result += key to parent
          }
        }
    is CodeNotesQuery.ByPointers -> {
      // A LinkedHashSet ensures each parent is checked and paired only once, however many
      // requested pointers share it.
      val distinctParents = LinkedHashSet<CodeNoteParentRef>()
      for (pointer in query.pointers) {
        distinctParents += pointer.parent
      }
      for (parent in distinctParents) {
        if (JsonCodeNotesStore.isServedByThisRepository(repositoryId, parentsService, parent)) {
          val key = binding.keyOf(parent) ?: continue
          if (reachable(key)) result += key to parent
        }
      }
    }
    is CodeNotesQuery.ByFile ->
        for (key in candidates.keys + known.keys) {
          // A key found in both candidates and known is visited once, because adding two key sets
          // gives their union.
          if (!reachable(key)) continue
          // A key with no bound parent is skipped.
          val parent = binding.parentOf(key) ?: continue
          if (JsonCodeNotesStore.isServedByThisRepository(repositoryId, parentsService, parent)) {
            result += key to parent
          }
        }
  }
  // Deliver the pairs in a stable order.
  result.sortWith(KeyOrderComparator())
  return result
}
