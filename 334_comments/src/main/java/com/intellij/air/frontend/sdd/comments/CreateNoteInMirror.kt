/*
 * Hands a note to the project's frontend mirror service and returns the Boolean that its
 * createNote call reports.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.openapi.components.service

internal suspend fun createNoteInMirror(
  service: TodoCodeNotesHighlighterService,
  updatedNote: TodoCodeNoteDto,
): Boolean {
  val mirror = service.project.service<TodoCodeNotesFrontendMirror>()
  return mirror.createNote(updatedNote)
}
