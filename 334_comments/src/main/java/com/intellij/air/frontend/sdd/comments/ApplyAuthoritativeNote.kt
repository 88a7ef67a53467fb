/*
 * Applies one note to every editor the highlighter service returns for that note's file path,
 * after turning the path string into a Path.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto

import java.nio.file.Path

internal fun applyAuthoritativeNote(
  service: TodoCodeNotesHighlighterService,
  authoritativeNote: TodoCodeNoteDto,
) {
  val path = Path.of(authoritativeNote.filePath)
  service.applyNoteToEditors(service.editorsForPath(path), authoritativeNote)
}
