package com.intellij.air.frontend.sdd.comments

import com.intellij.openapi.application.EDT

import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun installStartupHighlighting(
  notesMirror: TodoCodeNotesFrontendMirror,
  service: TodoCodeNotesHighlighterService,
) {
  // Highlight the notes already known for editors that are open right now.
  withContext(Dispatchers.EDT) {
    val notesByPath = notesMirror.notes.value.groupBy { Path.of(it.filePath) }
    val editorsByPath = service.currentlyOpenedEditorsByPath()
    for ((path, notes) in notesByPath) {
      // Notes for files without an open editor are skipped.
      val editors = editorsByPath[path] ?: continue
      notes.forEach { note ->
        service.applyNoteToEditors(editors, note)
      }
    }
  }

  // Then keep every open editor in sync with each new notes snapshot.
  notesMirror.notes.collect { notes ->
    withContext(Dispatchers.EDT) {
      // Snapshots arriving after the project is disposed are ignored.
      if (service.project.isDisposed) {
        return@withContext
      }
      val notesByPath = notes.groupBy { Path.of(it.filePath) }
      // Every open editor is refreshed; files with no notes get an empty list, which can clear
      // earlier highlights.
      service.currentlyOpenedEditorsByPath().forEach { (path, editors) ->
        service.refreshEditorsForNotes(editors, notesByPath[path].orEmpty())
      }
    }
  }
}
