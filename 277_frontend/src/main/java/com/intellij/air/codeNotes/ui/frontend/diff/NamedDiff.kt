package com.intellij.air.codeNotes.ui.frontend.diff

import com.intellij.air.codeNotes.api.CodeNoteDiffOwnerRef
import com.intellij.air.codeNotes.api.CodeNoteDiffRef
import com.intellij.air.codeNotes.api.CodeNoteDiffTexts
import com.intellij.air.codeNotes.ui.frontend.CodeNoteEditorBinding
import com.intellij.air.codeNotes.ui.frontend.codeNoteUsageSurface

/**
 * Diff descriptor supplied by the opener. The place is an opener hint, and the
 * latest-revision-with-local flag is passed on to the usage surface.
 */
private class NamedDiff(
  val owner: CodeNoteDiffOwnerRef?,
  val texts: CodeNoteDiffTexts?,
  val diffRef: CodeNoteDiffRef?,
  val place: String?,
  val lastRevisionWithLocal: Boolean,
) {
  /** Returns a copy of [binding] carrying this diff's reference and usage surface. */
  fun name(binding: CodeNoteEditorBinding): CodeNoteEditorBinding =
    binding.copy(
      diffRef = diffRef,
      diffSurface = codeNoteUsageSurface(binding.diffSurface, place, lastRevisionWithLocal),
    )
}
