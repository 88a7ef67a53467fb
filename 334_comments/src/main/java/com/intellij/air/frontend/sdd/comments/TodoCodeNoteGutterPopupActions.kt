/*
 * Builds a popup action group with one edit action for each note id on a gutter renderer, in the
 * renderer's order.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAware

internal class TodoCodeNoteGutterPopupActions(
  renderer: TodoCodeNotesHighlighterService.TodoCodeNoteGutterRenderer,
) : DefaultActionGroup(), DumbAware {
  init {
    // Labels count from 1, so the id at index 0 is shown as note 1.
    for ((index, noteId) in renderer.noteIds.withIndex()) {
      add(
        TodoCodeNotesHighlighterService.EditTodoCodeNoteAction(
          noteId,
          TodoListBundle.message("todolist.code.note.gutter.edit.numbered.note.action", index + 1),
        ),
      )
    }
  }
}
