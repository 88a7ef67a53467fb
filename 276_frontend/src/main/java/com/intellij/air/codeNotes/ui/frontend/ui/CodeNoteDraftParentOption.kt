/*
 * Pairs a parent-selection option with its display data: title, optional icon, short type name and
 * active flag.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionItemDto
import javax.swing.Icon

internal data class CodeNoteDraftParentOption(
  val option: CodeNoteParentSelectionItemDto.Option,
  val title: String,
  val icon: Icon?,
  val parentTypeShortName: String?,
  val isActive: Boolean,
)
