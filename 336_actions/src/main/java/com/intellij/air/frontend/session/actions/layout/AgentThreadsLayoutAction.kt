/*
 * Base checkbox action for one window layout. It shows as checked when the current split, chat and
 * tool window state match the layout's configuration, and checking it applies that configuration.
 * All reads and writes go through an AgentThreadsLayoutEnvironment, which defaults to
 * IntelliJAgentThreadsLayoutEnvironment, so subclasses only pick a layout.
 */
package com.intellij.air.frontend.session.actions.layout

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.CheckboxAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project

public abstract class AgentThreadsLayoutAction(
  private val layout: AgentThreadsLayout,
  private val environment: AgentThreadsLayoutEnvironment,
) : CheckboxAction(), DumbAware {
  public constructor(layout: AgentThreadsLayout) : this(layout = layout, environment = IntelliJAgentThreadsLayoutEnvironment)

  override fun isSelected(e: AnActionEvent): Boolean {
    val project = e.project ?: return false
    val configuration = layout.getConfiguration()
    // The horizontal split on both sides must equal the single configured value. The Project,
    // air.threads and air.chat tool windows must then each match their configured placement and
    // visibility.
    return environment.leftHorizontalSplit == configuration.horizontalSplit &&
           environment.rightHorizontalSplit == configuration.horizontalSplit &&
           environment.openChatInToolWindow == configuration.openChatInToolWindow &&
           project.matchesToolWindow(id = "Project", configuration = configuration.project) &&
           project.matchesToolWindow(id = "air.threads", configuration = configuration.agentSessions) &&
           project.matchesToolWindow(id = "air.chat", configuration = configuration.chat)
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Clearing the checkbox leaves the layout as it is; only checking it applies a configuration.
    if (!state) return
    val project = e.project ?: return
    val configuration = layout.getConfiguration()

    // One setter covers both sides, matching the two separate reads in isSelected.
    environment.setHorizontalSplit(configuration.horizontalSplit)
    environment.setOpenChatInToolWindow(enabled = configuration.openChatInToolWindow)
    project.applyToolWindow(id = "Project", configuration = configuration.project)
    project.applyToolWindow(id = "air.threads", configuration = configuration.agentSessions)
    project.applyToolWindow(id = "air.chat", configuration = configuration.chat)
  }

  private fun Project.matchesToolWindow(id: String, configuration: AgentThreadsToolWindowConfiguration): Boolean {
    return matchesPlacement(id = id, configuration = configuration) &&
           matchesVisibility(id = id, configuration = configuration)
  }

  private fun Project.matchesPlacement(id: String, configuration: AgentThreadsToolWindowConfiguration): Boolean {
    // A configuration without a placement accepts any position. A null placement from the
    // environment never equals a configured one.
    val placement = configuration.placement ?: return true
    return environment.toolWindowPlacement(project = this, id = id) == placement
  }

  private fun Project.matchesVisibility(id: String, configuration: AgentThreadsToolWindowConfiguration): Boolean {
    // An unknown visibility (null) matches neither HIDE nor SHOW, so such a layout shows as
    // unchecked.
    return when (configuration.visibility) {
      AgentThreadsToolWindowVisibility.KEEP -> true
      AgentThreadsToolWindowVisibility.HIDE -> environment.isToolWindowVisible(project = this, id = id) == false
      AgentThreadsToolWindowVisibility.SHOW -> environment.isToolWindowVisible(project = this, id = id) == true
    }
  }

  private fun Project.applyToolWindow(id: String, configuration: AgentThreadsToolWindowConfiguration) {
    // Placement is changed only when one is configured, while visibility is passed on even for
    // KEEP.
    configuration.placement?.let { placement ->
      environment.setToolWindowPlacement(project = this, id = id, placement = placement)
    }
    environment.applyToolWindowVisibility(project = this, id = id, visibility = configuration.visibility)
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    // Without a project the action stays visible but disabled, because isSelected and setSelected
    // both need a project.
    e.presentation.isEnabled = e.project != null
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
