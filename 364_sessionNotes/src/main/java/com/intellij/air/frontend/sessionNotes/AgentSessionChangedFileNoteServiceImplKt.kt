@file:JvmName("AgentSessionChangedFileNoteServiceImplKt")

package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.air.thread.view.AgentSessionChangedFileNoteId

/**
 * Groups the code notes of all working copies by the absolute path of the file they are attached to,
 * ordered by line within each file.
 *
 * Unattached notes are kept without a session; attached notes whose session is unknown are skipped.
 */
fun notesByFile(workingCopies: List<AgentSessionsCodeNotesWorkingCopy>): Map<String, List<AgentSessionChangedFileNote>> {
  val notesByFile = mutableMapOf<String, MutableList<AgentSessionChangedFileNote>>()
  for (workingCopySnapshot in workingCopies) {
    for (note in workingCopySnapshot.notes) {
      // Unattached notes get a null session. Attached notes whose session is null are skipped
      // entirely.
      val session = when (val state = note.state) {
        AgentSessionsCodeNoteState.Unattached -> null
        is AgentSessionsCodeNoteState.Attached -> state.session ?: continue
      }
      // Notes whose path cannot be parsed or resolved are dropped.
      val absolutePath = absoluteNotePath(workingCopySnapshot.workingCopy, note.filePath) ?: continue
      notesByFile.getOrPut(absolutePath, ::mutableListOf).add(
        AgentSessionChangedFileNote(
          id = AgentSessionChangedFileNoteId(workingCopy = note.ref.workingCopy, id = note.ref.id),
          text = note.text,
          startLine = note.startLine,
          endLine = note.endLine,
          session = session,
        )
      )
    }
  }
  // sortedBy is stable, so notes on the same start line keep working-copy order, then note order.
  return notesByFile.mapValues { (_, notes) -> notes.sortedBy { it.startLine } }
}


private fun absoluteNotePath(workingCopy: String, filePath: String): String? {
  val path = parseAirPathOrNull(filePath) ?: return null
  // A relative path is resolved against the working copy. If the working copy itself cannot be
  // parsed, the note is dropped.
  val absolutePath = if (path.isAbsolute) path else parseAirPathOrNull(workingCopy)?.resolve(path) ?: return null
  // The key is the normalized path, so notes from any working copy that resolve to it share one
  // list.
  return normalizeAirPath(absolutePath.toString())
}
