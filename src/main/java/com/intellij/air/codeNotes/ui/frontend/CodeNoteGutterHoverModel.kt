package com.intellij.air.codeNotes.ui.frontend

/**
 * Provides the gutter hover controller with the visible code note state needed to decide where the
 * transient "add note" affordance may appear.
 */
internal interface CodeNoteGutterHoverModel {
  fun canCreateNote(lineIdx: Int): Boolean

  fun hasCodeNoteGutterMark(lineIdx: Int): Boolean

  /**
   * True lets a hover anywhere on the line count; false requires the gutter icon column.
   */
  fun usesWholeLineHover(): Boolean

  fun requestNewNote(lineIdx: Int)
}
