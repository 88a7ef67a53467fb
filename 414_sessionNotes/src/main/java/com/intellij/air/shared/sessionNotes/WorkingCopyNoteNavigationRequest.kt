/*
 * Holds a project id, a parent reference and a note id that together identify a code note, with no
 * text field.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * As a data class, its equals, hashCode and copy cover all three fields.
 */
@Serializable
@ApiStatus.Internal
data class WorkingCopyNoteNavigationRequest(
  val projectId: ProjectId,
  val parent: CodeNoteParentRef,
  val noteId: CodeNoteId,
)
