package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteDiffOwnerRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.openapi.vfs.VirtualFile

/**
 * The shape a [CodeNotesRepository] load is scoped to.
 */
sealed interface CodeNotesQuery {
  /** Notes whose finding anchors [file], optionally restricted to a diff [scope]. */
  data class ByFile(val file: VirtualFile, val scope: CodeNoteDiffOwnerRef? = null) : CodeNotesQuery

  /** Notes whose finding parents are any of these. */
  data class ByParents(val parents: Set<CodeNoteParentRef>) : CodeNotesQuery

  /** Exactly the notes addressed by these pointers. */
  data class ByPointers(val pointers: Set<FindingPointer>) : CodeNotesQuery
}
