/*
 * Names the kinds of code-note action as plain enum constants.
 */
package com.intellij.air.codeNotes.api

enum class CodeNoteActionKind {
    COMMENT, IMPORT_FINDING, EDIT, REPLY, SET_STATUS, DELETE, EDIT_ENTRY, DELETE_ENTRY, SET_ANCHOR, REPARENT,
}
