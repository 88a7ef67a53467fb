/*
 * Pairs a note's creation origin with the anchor fragment captured for it.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNoteAnchorFragmentDto
import com.intellij.air.codeNotes.ui.shared.CreateCodeNoteOriginDto

internal data class CodeNoteDraftAnchorMaterial(
  val origin: CreateCodeNoteOriginDto,
  val fragment: CodeNoteAnchorFragmentDto,
)
