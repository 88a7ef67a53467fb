/*
 * Functional predicate that decides whether a live diff input side can receive code notes.
 */
package com.intellij.air.codeNotes.ui.frontend.diff

import com.intellij.air.codeNotes.api.CodeNoteDiffSide

internal fun interface CodeNoteDiffEligibility {
  fun canInstall(input: CodeNotesLiveDiffInput, side: CodeNoteDiffSide): Boolean
}
