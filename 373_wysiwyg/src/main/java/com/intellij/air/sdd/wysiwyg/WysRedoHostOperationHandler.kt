/*
 * Runs the IDE's redo for the "ide.redo" host operation, against the file editor taken from the
 * context. It accepts no action parameters, and it reports success with an empty result whether or
 * not anything was redone.
 */
package com.intellij.air.sdd.wysiwyg

import com.intellij.air.sdd.wysiwyg.platform.WysMdContext
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.fileEditor.FileEditor

/** WYSIWYG host operation: `ide.redo`. */
internal class WysRedoHostOperationHandler : WysHostOperationHandler {
  override val actionId: String = "ide.redo"

  override fun validate(payload: WysPreparedHostOperationPayload): String? = validateNoActionParams(payload)

  override fun run(context: WysMdContext, payload: WysPreparedHostOperationPayload): WysHostOperationRunResult {
    // When the context has no file editor, nothing is redone, yet the result is the same empty one
    // returned after a redo.
    val fileEditor: FileEditor = context.fileEditor() ?: return WysHostOperationRunResult()
    val undoManager = UndoManager.getInstance(context.project)
    val available = undoManager.isRedoAvailable(fileEditor)
    LOG.debug("WYSIWYG host operation redo availability: opId=${payload.opId}, available=$available")
    // Calls redo only when the undo manager reports something to redo for this editor. Otherwise
    // the operation is a no-op apart from the debug log line.
    if (available) {
      undoManager.redo(fileEditor)
    }
    return WysHostOperationRunResult()
  }
}
