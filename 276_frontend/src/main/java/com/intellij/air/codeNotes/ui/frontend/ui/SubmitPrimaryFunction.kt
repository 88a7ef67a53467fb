/*
 * Function object that calls submitPrimary on the held interaction controller.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

private class SubmitPrimaryFunction(
  private val interaction: CodeNoteCardInteractionController,
) : () -> Unit {
  override fun invoke() {
    interaction.submitPrimary()
  }
}
