/*
 * Defines how code note removals, creations and text edits are recorded against a document, each
 * call being required on the EDT. getInstance looks up the project service by the implementation
 * class, so that class must be registered.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteRemoval
import com.intellij.air.codeNotes.api.CodeNoteTextEdit
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt

/** Records code note changes made in a document so that they can be undone. */
interface CodeNoteUndoService {

  @RequiresEdt
  fun recordRemoval(document: Document, removal: CodeNoteRemoval)

  @RequiresEdt
  fun recordCreation(document: Document, pointer: FindingPointer)

  @RequiresEdt
  fun recordEdit(document: Document, edit: CodeNoteTextEdit)

  companion object {

    fun getInstance(project: Project): CodeNoteUndoService = project.service<CodeNoteUndoServiceImpl>()
  }
}
