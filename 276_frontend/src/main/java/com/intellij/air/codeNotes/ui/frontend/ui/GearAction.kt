/*
 * Gear button action that opens the gear popup for the model, anchored at the component that
 * produced the input event.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

import javax.swing.Icon

private class GearAction(
  private val model: CodeNoteCardModel,
  tooltip: String,
  text: String,
  icon: Icon,
) : DumbAwareAction(text, tooltip, icon) {
  override fun actionPerformed(e: AnActionEvent) {
    // If the event has no input event or no component, no popup is shown.
    val sourceComponent = e.inputEvent?.component ?: return
    CodeNoteCardView.showGearPopup(sourceComponent, model)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
