/*
 * Turns one combined set of aggregate states into a notes snapshot. The key and state pairs are
 * put into a map and matched back to each parent reference in pairs. The store then builds the
 * snapshot from those matches, and it is emitted.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCombinedTransform(
  private val pairs: List<Pair<CodeNoteAggregateKey, CodeNoteParentRef>>,
  private val store: JsonCodeNotesStore,
  private val project: Project,
  private val parentsService: CodeNoteParentsService,
  private val query: CodeNotesQuery,
) : suspend (FlowCollector<CodeNotesSnapshot>, Array<Pair<CodeNoteAggregateKey, JsonCodeNotesStore.AggregateState>>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<CodeNotesSnapshot>, keyStates: Array<Pair<CodeNoteAggregateKey, JsonCodeNotesStore.AggregateState>>) {
    // If a key appears twice in keyStates, the later state wins.
    val states = keyStates.toMap()
    // Parents whose aggregate has no state are left out of the snapshot.
    val resolved = pairs.mapNotNull { (key, parentRef) -> states[key]?.let { parentRef to it } }
    // Emits once per call; resolved keeps the order of pairs, so a parent listed twice appears
    // twice.
    collector.emit(store.snapshot(project, parentsService, query, resolved))
  }
}
