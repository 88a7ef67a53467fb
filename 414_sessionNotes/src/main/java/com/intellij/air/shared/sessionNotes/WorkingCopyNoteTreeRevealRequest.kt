package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.model.CodeNoteId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request to reveal a working-copy note under the given parent in the tree.
 */
@ApiStatus.Internal
@Serializable
data class WorkingCopyNoteTreeRevealRequest(
  val parent: CodeNoteParentRef,
  val noteId: CodeNoteId,
)
