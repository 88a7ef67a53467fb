/*
 * Function object that starts attached editing on the held interaction controller.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

private class StartEditingAttachedFunction(
  private val interaction: CodeNoteCardInteractionController,
) : () -> Unit {
  override fun invoke() {
    interaction.startEditingAttached()
  }
}
