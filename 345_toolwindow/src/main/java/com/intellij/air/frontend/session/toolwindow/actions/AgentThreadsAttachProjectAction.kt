/*
 * Attaches another project to the agent threads tool window: on invocation the user picks a
 * project, its backend path is sent to the attach call, and the request and its outcome are logged
 * as telemetry. Every outside dependency arrives as a constructor lambda, and the no-argument
 * constructor supplies the real ones. A single isOffered gate serves both update and
 * actionPerformed.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.session.toolwindow.service.openableSourceProjectPath
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.AttachProjectOutcome
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachProjectResultDto
import com.intellij.air.ui.AGENT_THREADS_ATTACHED_PROJECT_CALLBACK_KEY
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import kotlinx.coroutines.launch

/**
 * The standalone "add project" entry point: lets the user choose a project and attaches it
 * to the agent threads tool window, logging telemetry for the request and its outcome.
 * Only offered where [isAddProjectOffered] allows it.
 */
internal class AgentThreadsAttachProjectAction internal constructor(
  private val chooseProject: suspend (Project) -> AttachedProjectChoice,
  private val attachProject: suspend (Project, String) -> AgentThreadsToolWindowAttachProjectResultDto,
  private val attachedProjectCount: (Project) -> Int = ::labelledAttachedProjectCount,
  private val isAgentSessionsWindow: (Project) -> Boolean = Project::isAgentSessionsWindowSync,
  private val isCurrentProjectOnly: () -> Boolean = { service<AgentSettings>().agentThreadsCurrentProjectOnly },
  private val currentProjectPath: (Project) -> String? = ::openableSourceProjectPath,
) : DumbAwareAction() {
  // Wires project choice and the RPC attach call; the other dependencies keep their parameter
  // defaults.
  constructor() : this(
    chooseProject = ::chooseAttachedProject,
    attachProject = { project, path -> service<AgentThreadsToolWindowModelRpcFrontendService>().attachProject(project, path) },
  )

  override fun update(e: AnActionEvent) {
    val project = e.project
    // actionPerformed repeats both checks, so the action does nothing even if invoked where update
    // would hide it.
    e.presentation.isEnabledAndVisible = project != null && isOffered(project)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.getData(CommonDataKeys.PROJECT) ?: return
    if (!isOffered(project)) return
    // Read before the coroutine starts; when absent, a successful attach notifies no one.
    val onAttached = e.getData(AGENT_THREADS_ATTACHED_PROJECT_CALLBACK_KEY)
    e.coroutineScope.launch {
      // Logged before the user chooses, so a request is recorded even when the choice is later
      // refused.
      AgentFrontendTelemetry.logProjectAttachRequested(attachedProjectCount(project))
      // A refusal skips attaching entirely; its reason supplies both the telemetry result and the
      // failure reason.
      when (val choice = chooseProject(project)) {
        is AttachedProjectChoice.Chosen -> {
          val path = choice.backendPath
          val result = attachProject(project, path)
          // Any outcome other than ATTACHED is reported as FAILURE.
          AgentFrontendTelemetry.logProjectAttachFinished(
            result = if (result.outcome == AttachProjectOutcome.ATTACHED) AgentTelemetryResult.SUCCESS else AgentTelemetryResult.FAILURE,
            failureReason = result.outcome.toTelemetryFailureReason(),
            attachedRelation = result.relation,
          )
          // The callback gets the same path that was sent to the attach call, and only on
          // ATTACHED.
          if (result.outcome == AttachProjectOutcome.ATTACHED) onAttached?.invoke(path)
        }
        is AttachedProjectChoice.Refused ->
          AgentFrontendTelemetry.logProjectAttachFinished(choice.reason.toTelemetryResult(), choice.reason)
      }
    }
  }

  // update therefore runs off the UI thread, so the injected checks it calls must tolerate that.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  // Forwards the injected lambdas unchanged to the shared offer check.
  private fun isOffered(project: Project): Boolean = isAddProjectOffered(project, isAgentSessionsWindow, isCurrentProjectOnly, currentProjectPath)
}
