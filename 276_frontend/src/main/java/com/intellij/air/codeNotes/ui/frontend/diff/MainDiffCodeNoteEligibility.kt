/*
 * Lets code notes install in the main diff only on the AFTER side, whatever the input.
 */
package com.intellij.air.codeNotes.ui.frontend.diff

import com.intellij.air.codeNotes.api.CodeNoteDiffSide

internal object MainDiffCodeNoteEligibility : CodeNoteDiffEligibility {
  override fun canInstall(input: CodeNotesLiveDiffInput, side: CodeNoteDiffSide): Boolean {
    return side == CodeNoteDiffSide.AFTER
  }
}
