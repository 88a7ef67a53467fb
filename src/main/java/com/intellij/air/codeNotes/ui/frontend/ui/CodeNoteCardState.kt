package com.intellij.air.codeNotes.ui.frontend.ui

/**
 * Only NEW_DRAFT attaches; both attached states edit and save alike.
 */
internal enum class CodeNoteCardState {
  // A note that is not attached to a parent yet.
  NEW_DRAFT,

  // A note attached to an active parent.
  ATTACHED_ACTIVE_PARENT,

  // A note attached to an inactive parent.
  ATTACHED_INACTIVE_PARENT,
}
