@file:JvmName("CodeNoteEditorBindingKt")

package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteUsageSurface

/**
 * The usage surface of a binding, derived from the diff surface, its owner and the diff place.
 */
internal fun codeNoteUsageSurface(
  diffSurface: CodeNoteSurface.Diff?,
  diffPlace: String?,
  lastRevisionWithLocal: Boolean = false,
): CodeNoteUsageSurface = when {
  // Without a diff side the binding is always the main editor, whatever the place or the local
  // pairing.
  diffSurface == null -> CodeNoteUsageSurface.MAIN_EDITOR

  // A diff side paired with an owner is a review diff.
  diffSurface.owner != null -> CodeNoteUsageSurface.REVIEW_DIFF

  // Shelf and Local Changes diffs are recognised by their diff place.
  diffPlace == "ShelveView" -> CodeNoteUsageSurface.SHELF
  // These place checks come after the owner check, so a review diff shown in one of these places
  // stays REVIEW_DIFF.
  diffPlace == "CommitDialog" || diffPlace == "ChangesView" ->
    CodeNoteUsageSurface.LOCAL_CHANGES

  // Any other diff counts as local changes only when its last revision is paired with the local document.
  lastRevisionWithLocal -> CodeNoteUsageSurface.LOCAL_CHANGES
  else -> CodeNoteUsageSurface.OTHER_DIFF
}
