/*
 * Opens the Settings dialog for the given project with the configurable whose wrapper id equals
 * configurableId selected; being dumb-aware, the action stays enabled while indexing runs.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

internal class AgentThreadsOpenSettingsPageAction(
  private val project: Project,
  text: String,
  val configurableId: String,
) : DumbAwareAction(text) {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun actionPerformed(e: AnActionEvent) {
    // The filter only matches ConfigurableWrapper instances, so an unwrapped configurable is never
    // selected.
    ShowSettingsUtil.getInstance().showSettingsDialog<Configurable>(project, { configurable ->
      (configurable as? ConfigurableWrapper)?.id == configurableId
    }, null)
  }
}
