/*
 * Applies pending table structure edits. Visibility and enablement follow the shared rule, checked
 * on a background thread, and a click does nothing without a model.
 */
package com.intellij.database.editor

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class TableStructureFileEditorApplyAction : AnAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) = updateVisibility(e)

  override fun actionPerformed(e: AnActionEvent) = e.getModel()?.onApply() ?: Unit
}
