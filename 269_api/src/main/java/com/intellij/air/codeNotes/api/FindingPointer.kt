package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.model.CodeNoteId
import kotlinx.serialization.Serializable

/**
 * Pointer to a finding: the parent the finding lives in plus the finding's
 * own [CodeNoteId].
 */
@Serializable
public data class FindingPointer(
  val parent: CodeNoteParentRef,
  val findingId: CodeNoteId,
)
