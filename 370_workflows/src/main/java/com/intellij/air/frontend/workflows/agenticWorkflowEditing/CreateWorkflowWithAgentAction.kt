/*
 * Offers an action that has an agent draft a new workflow. update shows it only when workflows are
 * shown, and enables it only when a project, a workflow action directory and an authoring row in
 * the agent session picker state all exist. actionPerformed checks these again, also requires a
 * workflow workspace from the event data, then opens the draft on a background coroutine and logs
 * its result as a create request.
 */
package com.intellij.air.frontend.workflows.agenticWorkflowEditing

import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.workflows.isAirWorkflowsShown
import com.intellij.air.frontend.workflows.group.WORKFLOW_WORKSPACE
import com.intellij.air.frontend.workflows.group.workflowActionDirectory
import com.intellij.air.frontend.workflows.statistics.WorkflowDraftPurpose
import com.intellij.air.frontend.workflows.statistics.WorkflowUiFusCollector
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CreateWorkflowWithAgentAction : DumbAwareAction() {
  /**
   * BGT runs update on a background thread, which keeps the feature checks and picker-state lookup
   * off the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isVisible = isAirWorkflowsShown()
    val project = e.project
    e.presentation.isEnabled = project != null &&
                               e.workflowActionDirectory() != null &&
                               project.agentSessionPickerState().workflowAuthoringRow() != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    e.workflowActionDirectory() ?: return
    val workspace = e.getData(WORKFLOW_WORKSPACE) ?: return
    val row = project.agentSessionPickerState().workflowAuthoringRow() ?: return
    e.coroutineScope.launch(Dispatchers.Default) {
      val result = WorkflowAgentDraft().open(project, workspace, row)
      WorkflowUiFusCollector.logDraftRequestFinished(project, WorkflowDraftPurpose.CREATE, result)
    }
  }
}
