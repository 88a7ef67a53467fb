package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.command.undo.DocumentReferenceManager
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.EmptyRunnable

/**
 * Warnings are logged under the undo manager's category, not this file's.
 */
private val LOG = Logger.getInstance(UndoManager::class.java)

/**
 * Invalidates the undo actions recorded for the prompt's document and executes an empty command
 * after them. Works only with the platform undo manager; with any other one the history is kept and
 * a warning is logged.
 */
internal fun clearPromptUndoHistory(project: Project, document: Document) {
  // invalidateActionsFor is only available on UndoManagerImpl, so other implementations are
  // skipped.
  val undoManager = UndoManager.getInstance(project) as? UndoManagerImpl
  if (undoManager == null) {
    LOG.warn("The prompt keeps its undo history: the undo manager is not the platform one")
    return
  }

  val documentRef = DocumentReferenceManager.getInstance().create(document)
  undoManager.invalidateActionsFor(documentRef)
  // The empty command has no name and no group id, so it is recorded as a separate command after
  // the invalidated ones.
  CommandProcessor.getInstance().executeCommand(project, EmptyRunnable.getInstance(), null, null)
}

internal fun hasPromptUndo(project: Project, editor: Editor): Boolean {
  // Undo availability is checked for the text editor that wraps this editor.
  return UndoManager.getInstance(project).isUndoAvailable(TextEditorProvider.getInstance().getTextEditor(editor))
}
