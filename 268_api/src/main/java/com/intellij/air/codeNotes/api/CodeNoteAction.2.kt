package com.intellij.air.codeNotes.api

/** The kind used to recognize a [CodeNoteAction]. */
val CodeNoteAction.kind: CodeNoteActionKind
  get() = when (this) {
    is CodeNoteAction.Comment -> CodeNoteActionKind.COMMENT
    is CodeNoteAction.ImportFinding -> CodeNoteActionKind.IMPORT_FINDING
    is CodeNoteAction.Edit -> CodeNoteActionKind.EDIT
    is CodeNoteAction.Reply -> CodeNoteActionKind.REPLY
    is CodeNoteAction.SetStatus -> CodeNoteActionKind.SET_STATUS
    is CodeNoteAction.Delete -> CodeNoteActionKind.DELETE
    is CodeNoteAction.EditEntry -> CodeNoteActionKind.EDIT_ENTRY
    is CodeNoteAction.DeleteEntry -> CodeNoteActionKind.DELETE_ENTRY
    is CodeNoteAction.SetAnchor -> CodeNoteActionKind.SET_ANCHOR
  }
