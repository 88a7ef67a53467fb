/*
 * Serializable value holding one code note's pointer, text, timestamp, anchor, and whether it may
 * be edited or deleted.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.FindingPointer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Properties with defaults may be missing when kotlinx.serialization decodes this class, and then
 * take those defaults.
 */
@ApiStatus.Internal
@Serializable
data class CodeNoteDto(
  val pointer: FindingPointer,
  val text: String,
  val timestamp: String,
  val anchor: CodeNoteAnchorDto,
  val canEdit: Boolean,
  val canDelete: Boolean,
  val statusText: String? = null,
  val header: CodeNoteParentInfoDto? = null,
  val shownOnRequest: Boolean = false,
)
