/*
 * Maps each list of key-to-parent pairs to a stream of snapshots. An empty list yields a single
 * empty snapshot. Otherwise the aggregate state of each distinct key is observed, and every
 * combined update is passed to ObserveCombinedTransform to build the snapshot.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

private class ObserveFlatMapLatest(
  private val store: JsonCodeNotesStore,
  private val project: Project,
  private val parentsService: CodeNoteParentsService,
  private val query: CodeNotesQuery,
) : suspend (FlowCollector<CodeNotesSnapshot>, List<Pair<CodeNoteAggregateKey, CodeNoteParentRef>>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<CodeNotesSnapshot>, pairs: List<Pair<CodeNoteAggregateKey, CodeNoteParentRef>>) {
    // combineTransform emits nothing until each observed flow has produced a value. Keys are
    // deduplicated, so pairs with keys A, A, B observe two flows, yet all three pairs still
    // resolve.
    val flow = if (pairs.isEmpty()) flowOf(JsonCodeNotesStore.EMPTY_SNAPSHOT)
    else combineTransform(
      pairs.map { it.first }.distinct().map { key ->
        store.observeAggregate(key).map { key to it }
      },
    ) { keyStates -> ObserveCombinedTransform(pairs, store, project, parentsService, query).invoke(this, keyStates) }
    // emitAll suspends until the chosen flow completes.
    collector.emitAll(flow)
  }
}
