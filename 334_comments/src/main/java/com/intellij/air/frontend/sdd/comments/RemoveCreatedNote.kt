/*
 * Removes a created note from every place it is highlighted, found only by its id.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto

suspend fun TodoCodeNotesHighlighterService.removeCreatedNote(updatedNote: TodoCodeNoteDto) {
  removeNoteEverywhere(updatedNote.id)
}
