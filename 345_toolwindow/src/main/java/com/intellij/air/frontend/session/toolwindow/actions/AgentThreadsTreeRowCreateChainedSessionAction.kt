/*
 * Implements the tree-row action that starts a new session chained to one or more existing
 * sessions. Both update and actionPerformed resolve the sessions, look up the picker state for the
 * first session's workspace, switch it to chained mode and build the predecessor chain. The action
 * works only when both a quick-start profile and a complete chain exist. On perform, beforeOpen
 * runs and the launcher gets the first session's workspace, its directory from the chain, and the
 * profile.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.launch.forChainedSession
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.icons.AirFrontendSessionToolwindowIcons
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.ui.agentNewSessionLauncher
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

internal class AgentThreadsTreeRowCreateChainedSessionAction internal constructor(
  private val resolveSessions: () -> List<SessionSummary>,
  private val resolveProject: () -> Project,
  private val beforeOpen: () -> Unit = {},
  private val resolveSelection: (Project, String) -> AgentSessionPickerState?,
  private val launchChainedSession: (
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    chain: AgentNewSessionChain,
  ) -> Unit,
  private val isEnabled: () -> Boolean = { true },
) : DumbAwareAction() {
  // In production wiring, the picker state comes from the project alone and ignores the workspace
  // path. Launching goes through the shared new-session launcher.
  internal constructor(
    resolveSessions: () -> List<SessionSummary>,
    resolveProject: () -> Project,
    beforeOpen: () -> Unit = {},
    isEnabled: () -> Boolean = { true },
  ) : this(
    resolveSessions = resolveSessions,
    resolveProject = resolveProject,
    beforeOpen = beforeOpen,
    resolveSelection = { project, _ -> agentSessionPickerState(project) },
    launchChainedSession = { workspaceId, projectDirectory, profile, project, entryPoint, chain ->
      agentNewSessionLauncher().launchChainedSession(
        workspaceId,
        projectDirectory,
        profile,
        project,
        entryPoint,
        chain,
      )
    },
    isEnabled = isEnabled,
  )

  // Sets the template presentation with the singular text, so the action shows an icon and label
  // before any update call.
  init {
    applyTemplatePresentation()
  }

  private fun applyTemplatePresentation() {
    templatePresentation.icon = AirFrontendSessionToolwindowIcons.CreateChainedSession
    templatePresentation.text = createChainedSessionActionText()
    templatePresentation.description = createChainedSessionActionDescription()
  }

  // Update runs on a background thread, so every injected resolver must be callable off the UI
  // thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    if (!isEnabled()) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    val sessions = resolveSessions()
    if (sessions.isEmpty()) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    val selection = sessions.first().let { session ->
      resolveSelection(resolveProject(), session.id.workspaceId.toLegacyBackendPathString())
    }
    val pickerState = selection?.forChainedSession()
    val chain = sessions.toNewSessionChain()
    // The action stays visible but disabled when there is no quick-start profile or some session
    // cannot become a predecessor. With three sessions, the text uses the plural key and the count
    // 3.
    e.presentation.isVisible = true
    e.presentation.isEnabled = pickerState?.quickStartProfile != null && chain != null
    e.presentation.icon = AirFrontendSessionToolwindowIcons.CreateChainedSession
    e.presentation.text = createChainedSessionActionText(sessions.size)
    e.presentation.description = createChainedSessionActionDescription(sessions.size)
  }

  override fun actionPerformed(e: AnActionEvent) {
    if (!isEnabled()) {
      return
    }

    // Each check from update is repeated because the sessions or picker state may have changed
    // since then. Any failure returns without launching or calling beforeOpen.
    val sessions = resolveSessions()
    val predecessor = sessions.firstOrNull() ?: return
    val project = resolveProject()
    val selection = resolveSelection(project, predecessor.id.workspaceId.toLegacyBackendPathString())
    val pickerState = selection?.forChainedSession() ?: return
    val profile = pickerState.quickStartProfile ?: return
    val chain = sessions.toNewSessionChain() ?: return
    // The directory comes from the chain predecessor whose workspace matches the first session.
    // Without a match, the launch is abandoned.
    val projectDirectory = chain.predecessors.firstOrNull { it.workspaceId == predecessor.id.workspaceId }?.projectDirectory ?: return
    beforeOpen()
    launchChainedSession(
      predecessor.id.workspaceId,
      projectDirectory,
      profile,
      project,
      AgentEntryPoint.TREE_ROW_OVERLAY,
      chain,
    )
  }
}
