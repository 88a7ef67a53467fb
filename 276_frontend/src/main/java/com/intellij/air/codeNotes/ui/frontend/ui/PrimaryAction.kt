/*
 * Swing action with the given name that forwards to the interaction controller's submitPrimary.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

private class PrimaryAction(
  private val interaction: CodeNoteCardInteractionController,
  actionName: String,
) : AbstractAction(actionName) {
  override fun actionPerformed(e: ActionEvent?) {
    interaction.submitPrimary()
  }
}
