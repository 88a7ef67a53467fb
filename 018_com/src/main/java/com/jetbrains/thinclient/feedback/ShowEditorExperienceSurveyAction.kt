/*
 * Shows the editor experience survey notification on demand for the current project; the action is
 * offered only while a project is open.
 */
package com.jetbrains.thinclient.feedback

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

import org.jetbrains.annotations.TestOnly

@TestOnly
internal class ShowEditorExperienceSurveyAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    // Hiding the action without a project keeps the !! in actionPerformed from throwing.
    e.getPresentation().setEnabledAndVisible(e.getProject() != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    EditorExperienceSurvey().showNotification(e.getProject()!!, true)
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // update only reads the event's project, so it can run on a background thread.
    return ActionUpdateThread.BGT
  }
}
