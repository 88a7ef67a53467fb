/*
 * Shared helpers for the table structure editor actions: they are visible only when the composite
 * editor is enabled, and enabled only when the event's model has changes.
 */
package com.intellij.database.editor

import com.intellij.openapi.actionSystem.AnActionEvent

internal fun updateVisibility(e: AnActionEvent) {
  val model = e.getModel()
  val enabled = isCompositeEditorEnabled()
  e.presentation.isVisible = enabled
  e.presentation.isEnabled = enabled && model?.hasChanges() == true
}

internal fun AnActionEvent.getModel(): TableStructureEditorModel? {
  return getData(TABLE_STRUCTURE_EDITOR_MODEL)
}
