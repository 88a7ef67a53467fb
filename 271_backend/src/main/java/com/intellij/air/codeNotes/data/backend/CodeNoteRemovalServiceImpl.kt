/*
 * Deletes and restores code notes through the project's CodeNotesFacade. When
 * CodeNoteParentsService exists, it is told which notes went away or came back. remove reads one
 * snapshot for all targeted pointers, pushes an authored Delete for each note it finds and splits
 * the outcomes into removed notes and per-pointer problems. The removed notes form a
 * CodeNoteRemoval that restore takes back, pushing a Restore action for each note and returning
 * only those that failed.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNoteRemoval
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.pointer
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNoteRemovalResult
import com.intellij.air.codeNotes.data.backend.api.CodeNoteRemovalService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesFacade
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.firstOrNull

class CodeNoteRemovalServiceImpl(private val project: Project) : CodeNoteRemovalService {
  private val notes: CodeNotesFacade
    get() = CodeNotesFacade.getInstance(project)

  /**
   * The service may be absent, and then parent notifications are skipped.
   */
  private val parents: CodeNoteParentsService?
    get() = project.getService(CodeNoteParentsService::class.java)

  override suspend fun remove(pointers: Collection<FindingPointer>): CodeNoteRemovalResult {
    // Duplicate pointers collapse to one, and the caller's order is kept.
    val targeted = LinkedHashSet(pointers)
    // Empty input skips the query; a flow that emits nothing leaves snapshot null, so nothing is
    // removed.
    val snapshot = if (targeted.isEmpty()) null else notes.observe(CodeNotesQuery.ByPointers(targeted)).firstOrNull()
    if (targeted.isNotEmpty() && snapshot == null) {
      LOG.warn("No repository answers about ${targeted.size} code notes, so none is removed")
    }
    val current = snapshot?.findings.orEmpty().associateBy { it.pointer }

    val gone = ArrayList<OwnedFinding>()
    val kept = LinkedHashMap<FindingPointer, CodeNoteProblem>()
    for (pointer in targeted) {
      // A pointer missing from the snapshot ends up in neither gone nor kept.
      val owned = current[pointer] ?: continue
      val problem = notes.pushAuthored(owned.parent, CodeNoteAction.Delete(owned.finding.id), owned.finding)
      if (problem == null) {
        gone += owned
      }
      else {
        LOG.warn("The code note ${pointer.findingId} of ${pointer.parent.parentId} stayed: ${problem.reason}")
        kept[pointer] = problem
      }
    }
    // Parents hear only about notes whose delete was accepted.
    if (gone.isNotEmpty()) parents?.notesRemoved(gone)
    return CodeNoteRemovalResult(CodeNoteRemoval(gone), kept)
  }

  override suspend fun restore(removal: CodeNoteRemoval): Map<FindingPointer, CodeNoteProblem> {
    val kept = LinkedHashMap<FindingPointer, CodeNoteProblem>()
    val back = removal.notes.filter { owned ->
      val problem = notes.pushAuthored(owned.parent, CodeNoteAction.Restore(owned.finding), null)
      if (problem == null) {
        true
      }
      else {
        LOG.warn("The code note ${owned.finding.id} of ${owned.parent.parentId} did not come back: ${problem.reason}")
        kept[owned.pointer] = problem
        false
      }
    }
    // Only the notes that came back are reported, and the returned map holds just the failures.
    if (back.isNotEmpty()) parents?.notesRestored(back)
    return kept
  }
}
