/*
 * Removes a note from the frontend mirror by its id, returning removeNote's Boolean result.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto

internal suspend fun removeDeletedNote(
  mirror: TodoCodeNotesFrontendMirror,
  note: TodoCodeNoteDto,
): Boolean {
  val id = note.id
  return mirror.removeNote(id)
}
