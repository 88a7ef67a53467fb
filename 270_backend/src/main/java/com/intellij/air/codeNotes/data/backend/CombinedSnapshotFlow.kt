/*
 * Combines the latest values of several source flows into code-notes snapshots. Collection passes
 * the source array to combineInternal, along with an array factory and a transform that holds the
 * key-to-parent pairs, store, project, parents service and query.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

internal class CombinedSnapshotFlow(
    private val flowArray: Array<Flow<*>>,
    private val pairs: List<Pair<CodeNoteAggregateKey, CodeNoteParentRef>>,
    private val store: JsonCodeNotesStore,
    private val project: Project,
    private val parentsService: CodeNoteParentsService,
    private val query: CodeNotesQuery,
) : Flow<CodeNotesSnapshot> {
  override suspend fun collect(collector: FlowCollector<CodeNotesSnapshot>) {
    // As with combine, no snapshot is emitted until every source flow has emitted at least once.
    collector.combineInternal(flowArray, CombineArrayFactory<Flow<*>?>(flowArray),
      CombineTransform(
        pairs = pairs,
        store = store,
        project = project,
        parentsService = parentsService,
        query = query,
      )
    )
  }
}
