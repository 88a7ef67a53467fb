package com.jetbrains.thinclient.undo

import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.undo.RdAbstractUndoManager

/**
 * Client-side implementation of [UndoManager].
 *
 * Adds a special behavior for speculative undo and redo on top of [RdAbstractUndoManager].
 */
class FrontendUndoManager(componentManager: ComponentManager?) : RdAbstractUndoManager(componentManager) {
  private constructor() : this(null)
  private constructor(project: Project) : this(project as ComponentManager)

  override fun undo(editor: FileEditor?) {
    val localOnly = SpeculativeUndoService.isSpeculativeUndoEnabled()
    if (RdAbstractUndoManager.isSpeculativeUndoEnabled()) {
      SpeculativeUndoService.getService(project).speculativeUndoOrRedo(editor, true)
      if (localOnly) {
        // the undo was performed locally, the backend is not asked to undo as well
        return
      }
    }
    super.undo(editor)
  }

  override fun redo(editor: FileEditor?) {
    val localOnly = SpeculativeUndoService.isSpeculativeUndoEnabled()
    if (RdAbstractUndoManager.isSpeculativeUndoEnabled()) {
      SpeculativeUndoService.getService(project).speculativeUndoOrRedo(editor, false)
      if (localOnly) {
        // the redo was performed locally, the backend is not asked to redo as well
        return
      }
    }
    super.redo(editor)
  }

  fun performLocalUndoRedo(editor: FileEditor?, isUndo: Boolean) {
    undoOrRedo(editor, isUndo)
  }

  companion object {
    fun getInstance(project: Project?): FrontendUndoManager {
      return if (SpeculativeUndoService.isSpeculativeUndoEnabled() && project != null) {
        UndoManager.getInstance(project)
      }
      else {
        UndoManagerImpl.getGlobalInstance()
      } as FrontendUndoManager
    }
  }
}
