/*
 * Holds a project id, a parent reference and a note id that together identify a code note, plus a
 * text string, in one value.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * kotlinx.serialization generates a serializer from this annotation, so all four fields can be
 * encoded and decoded.
 */
@Serializable
@ApiStatus.Internal
data class WorkingCopyNoteEditRequest(
  val projectId: ProjectId,
  val parent: CodeNoteParentRef,
  val noteId: CodeNoteId,
  val text: String,
)
