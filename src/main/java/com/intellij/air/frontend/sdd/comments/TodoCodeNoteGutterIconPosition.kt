/*
 * Selects whether a note's gutter icon sits at its start or end offset.
 */
package com.intellij.air.frontend.sdd.comments

enum class TodoCodeNoteGutterIconPosition {
  START_OFFSET,
  END_OFFSET,
}
