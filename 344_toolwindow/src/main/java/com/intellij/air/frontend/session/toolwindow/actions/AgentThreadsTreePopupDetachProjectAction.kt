/*
 * Detaches the project or worktree picked in the tree popup from its agent session. Every
 * collaborator comes in as a function: the no-arg constructor binds the real state, scope and
 * notification services, while the primary one lets callers supply their own. A click resolves the
 * target and reads the scope and attached count at once, then, in the event's coroutine, detaches,
 * logs telemetry and shows a notice when one applies.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.core.statistics.AgentFrontendDetachTargetKind
import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.session.toolwindow.ui.AgentAttachedProjectsState
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsProjectScopeState
import com.intellij.air.frontend.session.toolwindow.ui.detachProjectScope
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.DetachProjectScope
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import kotlinx.coroutines.launch

internal class AgentThreadsTreePopupDetachProjectAction(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val detachProject: suspend (Project, SessionWorkspaceId, DetachProjectScope) -> DetachProjectOutcome?,
  private val detachScope: (Project) -> DetachProjectScope = { DetachProjectScope.ALL_PROJECTS },
  // The count to log is the number attached *before* this detach.
  private val attachedProjectCount: (Project) -> Int = ::labelledAttachedProjectCount,
  private val notify: (Project, DetachProjectNotice, String) -> Unit = { _, _, _ -> },
) : DumbAwareAction() {
  constructor() : this(
    resolveContext = ::resolveTreePopupActionContext,
    detachProject = { project, sessionId, scope ->
      AgentAttachedProjectsState.getInstance().detachProject(project, sessionId, scope)
    },
    detachScope = { project ->
      detachProjectScope(project.service<AgentThreadsProjectScopeState>().state.value.scope)
    },
    attachedProjectCount = ::attachedProjectCountOf,
    notify = ::notifyDetachProjectNotice,
  )

  override fun update(e: AnActionEvent) {
    val detachWorkspaceId = resolveContext(e)?.target?.detachWorkspaceId
    // The action is shown only when the resolved target has a workspace id to detach; a null
    // context or null target hides it as well.
    e.presentation.isEnabledAndVisible = detachWorkspaceId != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = resolveContext(e) ?: return
    val target = context.target ?: return
    val detachWorkspaceId = target.detachWorkspaceId ?: return
    // Only Worktree targets are logged as WORKTREE; every other target kind is logged as PROJECT.
    val detachKind = when (target) {
      is AgentThreadsTreePopupTarget.Worktree -> AgentFrontendDetachTargetKind.WORKTREE
      else -> AgentFrontendDetachTargetKind.PROJECT
    }
    val scope = detachScope(context.project)
    // Both values are read before the coroutine starts, so the count still reflects the projects
    // attached at click time.
    val attachedProjects = attachedProjectCount(context.project)
    e.coroutineScope.launch {
      val outcome = detachProject(context.project, detachWorkspaceId, scope)
      // A missing outcome is logged as NOT_FOUND.
      AgentFrontendTelemetry.logProjectDetached(detachKind, attachedProjects, outcome ?: DetachProjectOutcome.NOT_FOUND)
      // No notice is shown when detachProjectNotice returns null, and a missing display name is
      // passed as an empty string.
      detachProjectNotice(target, scope, outcome)?.let { notice ->
        notify(context.project, notice, target.displayName.orEmpty())
      }
    }
  }

  // BGT runs update, and so resolveContext, off the UI thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
