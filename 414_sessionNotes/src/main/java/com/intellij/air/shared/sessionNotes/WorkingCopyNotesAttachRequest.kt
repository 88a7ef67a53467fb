/*
 * Serializable request to attach the listed code notes to a parent within a project for a
 * recipient.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Source defaults to null and may be omitted when constructing or decoding; the other fields are
 * required.
 */
@Serializable
@ApiStatus.Internal
data class WorkingCopyNotesAttachRequest(
  val projectId: ProjectId,
  val parent: CodeNoteParentRef,
  val noteIds: List<CodeNoteId>,
  val recipient: CodeNoteRecipient,
  val source: CodeNoteSessionChangeSource? = null,
)
