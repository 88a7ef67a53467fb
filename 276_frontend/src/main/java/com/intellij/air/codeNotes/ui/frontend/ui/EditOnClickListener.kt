/*
 * Mouse listener that starts attached editing on a single left-button click and ignores double
 * clicks and other buttons.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.SwingUtilities

private class EditOnClickListener(
  private val interaction: CodeNoteCardInteractionController,
) : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent) {
    if (e.clickCount == 1 && SwingUtilities.isLeftMouseButton(e)) {
      interaction.startEditingAttached()
    }
  }
}
