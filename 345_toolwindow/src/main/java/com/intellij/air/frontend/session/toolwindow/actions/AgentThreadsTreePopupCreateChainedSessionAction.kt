/*
 * Offers a tree-popup action that starts a new agent session chained after the selected sessions
 * and launches it with the quick-start profile. Both update and actionPerformed build the same
 * menu through resolveCreateMenu, so showing the action and launching it pass the same checks.
 * Those checks are the feature gate, the popup context, resolvable and eligible predecessors, the
 * picker state, a non-blank project directory and a chain built from the current sessions
 * snapshot. Any failed step hides the action or turns the click into a no-op. Every collaborator
 * is a constructor function; the secondary constructor passes the real ones, and other callers can
 * pass their own.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.launch.forChainedSession
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isAirAgenticAutomationsEnabled
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.ui.agentNewSessionLauncher
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

class AgentThreadsTreePopupCreateChainedSessionAction(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val resolveSelection: (Project, String) -> AgentSessionPickerState?,
  private val launchChainedSession: (
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    chain: AgentNewSessionChain,
  ) -> Unit,
  private val resolveSession: (AgentThreadsTreePopupActionContext, SessionId) -> SessionSummary? =
    ::resolveChainedSessionPredecessor,
  private val isEnabled: () -> Boolean = { true },
) : DumbAwareAction() {
  // Production wiring: real context, picker state and launcher, gated by the automations feature flag.
  constructor() : this(
    resolveContext = ::resolveAgentThreadsTreePopupContext,
    resolveSelection = { project, _ ->
      agentSessionPickerState(project)
    },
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
    resolveSession = ::resolveChainedSessionPredecessor,
    isEnabled = ::isAirAgenticAutomationsEnabled,
  )

  // update runs off the UI thread, and resolveCreateMenu repeats its whole lookup there on each
  // call.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val menu = resolveCreateMenu(e)
    if (menu == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    e.presentation.isVisible = true
    // A menu that resolves without a quick-start profile stays visible but disabled;
    // actionPerformed likewise returns without launching in that case.
    e.presentation.isEnabled = menu.pickerState.quickStartProfile != null
    // Label and description are chosen only from the number of predecessors in the chain.
    e.presentation.text = createChainedSessionActionText(menu.chain.predecessors.size)
    e.presentation.description = createChainedSessionActionDescription(menu.chain.predecessors.size)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Resolution is repeated here, not taken from update, so state that changed before the click
    // is checked again.
    val menu = resolveCreateMenu(e) ?: return
    val profile = menu.pickerState.quickStartProfile ?: return
    launchChainedSession(
      menu.workspaceId,
      menu.projectDirectory,
      profile,
      menu.context.project,
      AgentEntryPoint.TREE_POPUP,
      menu.chain,
    )
  }

  private fun resolveCreateMenu(e: AnActionEvent): CreateChainedSessionMenu? {
    if (!isEnabled()) return null

    val context = resolveContext(e) ?: return null
    val predecessorIds = chainedSessionPredecessorIds(context)
    if (predecessorIds.isEmpty()) return null

    // The return inside map exits resolveCreateMenu itself, so one unresolvable id drops the whole
    // menu instead of skipping that session.
    val predecessors = predecessorIds.map { sessionId ->
      resolveSession(context, sessionId) ?: return null
    }
    // Every predecessor must be eligible; a single ineligible one hides the action.
    if (predecessors.any { !it.isChainedSessionPredecessorEligible() }) return null

    // The first predecessor's workspace decides the picker state, the project directory and the
    // launch target.
    val workspaceId = predecessorIds.first().workspaceId
    val path = workspaceId.toLegacyBackendPathString()
    // The production resolveSelection ignores this path and looks up the picker state from the
    // project alone.
    val selection = resolveSelection(context.project, path) ?: return null
    val pickerState = selection.forChainedSession() ?: return null

    // One snapshot serves both the workspace lookup and every predecessor conversion below, so
    // they read the same state.
    val snapshot = currentSessionsSnapshot()
    val workspace = snapshot.getWorkspace(workspaceId) ?: return null
    // A missing directory, a null value or a blank one such as "  " all return null.
    val projectDirectory = workspace
      .projectDirectory
      ?.value
      ?.takeIf(String::isNotBlank)
      ?: return null

    val chain = AgentNewSessionChain(
      predecessors = predecessors.map { predecessor ->
        predecessor.toNewSessionChainPredecessor(snapshot) ?: return null
      },
    )

    return CreateChainedSessionMenu(
      context = context,
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      pickerState = pickerState,
      chain = chain,
    )
  }

  // Holds everything resolved, so update and actionPerformed both work from one result.
  private data class CreateChainedSessionMenu(
    val context: AgentThreadsTreePopupActionContext,
    val workspaceId: SessionWorkspaceId,
    val projectDirectory: String,
    val pickerState: AgentSessionPickerState,
    val chain: AgentNewSessionChain,
  )
}
