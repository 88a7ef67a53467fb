/*
 * Reconciles highlighting with the authoritative note. When that note is null, the updated note's
 * id is removed everywhere; otherwise the authoritative copy is applied to the editors for its
 * file path.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto

import java.nio.file.Path

fun TodoCodeNotesHighlighterService.applyAuthoritativeNote(
  authoritativeNote: TodoCodeNoteDto?,
  updatedNote: TodoCodeNoteDto,
) {
  if (authoritativeNote == null) {
    removeNoteEverywhere(updatedNote.id)
  }
  else {
    val authoritativePath = Path.of(authoritativeNote.filePath)
    applyNoteToEditors(editorsForPath(authoritativePath), authoritativeNote)
  }
}
