/*
 * Undoable action that moves the caret after a mention-chip edit. Undo passes undoOffset and the
 * token range to the controller, and redo passes only redoOffset. Both do nothing once the weakly
 * held controller is gone.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.DocumentReference
import java.lang.ref.WeakReference

class AgentPromptMentionChipCaretUndoAction(
  private val controllerRef: WeakReference<AgentPromptMentionChipController>,
  private val undoOffset: Int,
  private val undoRestoresToken: IntRange,
  private val redoOffset: Int,
  documents: Array<DocumentReference>,
) : BasicUndoableAction(*documents) {

  override fun undo() {
    controllerRef.get()?.restoreCaretAfterTokenUndo(undoOffset, undoRestoresToken)
  }

  override fun redo() {
    controllerRef.get()?.restoreCaretAfterTokenUndo(redoOffset)
  }
}
