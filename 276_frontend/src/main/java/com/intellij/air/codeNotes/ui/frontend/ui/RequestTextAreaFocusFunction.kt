/*
 * Function object that, when invoked, asks CodeNoteCardView to focus the held text area.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.ui.components.JBTextArea

private class RequestTextAreaFocusFunction(
  private val textArea: JBTextArea,
) : () -> Unit {
  override fun invoke() {
    CodeNoteCardView.requestTextAreaFocus(textArea)
  }
}
