/*
 * Reports for each line whether the add control is visible, and requests a new note there.
 */
package com.intellij.air.codeNotes.ui.frontend

interface CodeNotesGutterHoverState {
  fun isAddVisibleOn(line: Int): Boolean
  fun requestNewNote(line: Int)
}
