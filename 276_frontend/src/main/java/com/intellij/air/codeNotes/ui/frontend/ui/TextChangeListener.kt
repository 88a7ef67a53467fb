/*
 * Document listener that passes the text area's full current text to onTextChanged after each
 * insert, removal or attribute change, so the same text can be reported more than once.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.ui.components.JBTextArea

import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

private class TextChangeListener(
  private val onTextChanged: (String) -> Unit,
  private val textArea: JBTextArea,
) : DocumentListener {
  override fun insertUpdate(e: DocumentEvent) {
    onTextChanged(textArea.text)
  }

  override fun removeUpdate(e: DocumentEvent) {
    onTextChanged(textArea.text)
  }

  override fun changedUpdate(e: DocumentEvent) {
    onTextChanged(textArea.text)
  }
}
