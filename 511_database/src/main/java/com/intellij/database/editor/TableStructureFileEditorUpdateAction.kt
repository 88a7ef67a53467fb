/*
 * Refreshes the table structure model. It is shown and enabled whenever a model exists, even
 * without changes.
 */
package com.intellij.database.editor

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import kotlinx.coroutines.launch

class TableStructureFileEditorUpdateAction : AnAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.getModel() != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    e.getModel()?.let {
      // The refresh runs as a coroutine in the model's own scope, so the click returns before it
      // finishes.
      it.coroutineScope.launch { it.performRefresh() }
    }
  }
}
