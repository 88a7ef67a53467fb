package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener

/** Adds the open drafts before a project closes, if the editor UI service was created for it. */
@Suppress("DEPRECATION")
internal class CodeNotesProjectCloseListener : ProjectCloseListener {
  override fun projectClosingBeforeSave(project: Project) {
    // Uses getServiceIfCreated so closing never creates the UI service; a project without it is
    // skipped.
    project.getServiceIfCreated(CodeNoteEditorUiService::class.java)?.addDraftsBeforeProjectClose()
  }
}
