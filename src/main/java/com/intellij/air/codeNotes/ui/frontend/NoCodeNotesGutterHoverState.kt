/*
 * Hover state that never shows adding and ignores new-note requests.
 */
package com.intellij.air.codeNotes.ui.frontend

object NoCodeNotesGutterHoverState : CodeNotesGutterHoverState {
  override fun isAddVisibleOn(line: Int): Boolean = false

  override fun requestNewNote(line: Int) = Unit
}
