/*
 * Derives the automation part of the session tree from the automations snapshot: one Agent row per
 * automation, chain links from delegated sessions to the sessions that triggered them, and the set
 * of delegated session ids. Sessions are matched across the two snapshots by agent id plus
 * provider session id only, so workspace and launch target play no part in the match.
 * withoutAutomationSessions takes that result and strips the Agent-row sessions from projects,
 * worktrees, pins and pending sessions, so the automation input must be built first.
 * automationPromptStatus maps an automation's flags to one status label.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionPredecessorRef
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.session.AgentAutomation
import com.intellij.air.shared.session.AgentAutomationSession
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.state.AgentSessionId

/**
 * Builds the automation Agent rows and chain links from the automation session
 * ownership in the automations snapshot. A native session absent from that
 * ownership remains an ordinary top-level row.
 */
internal fun SessionTreeModelInput.automationTreeInput(): AutomationTreeInput {
  // A missing or disabled automations snapshot yields EMPTY, the same as having no owned sessions.
  val snapshot = data.automationsSnapshot?.takeIf { it.enabled } ?: return AutomationTreeInput.EMPTY
  if (snapshot.sessions.isEmpty()) return AutomationTreeInput.EMPTY
  val rowsByOwner = linkedMapOf<AutomationRowOwner, Pair<SessionWorkspace, SessionSummary>>()
  for (workspace in data.sessionsSnapshot.workspaces()) {
    // putIfAbsent keeps the first workspace that lists a given owner, so a later duplicate never
    // replaces it.
    for (session in workspace.sessions) rowsByOwner.putIfAbsent(session.id.owner(), workspace to session)
  }
  val ownershipByAutomation = snapshot.sessions.groupBy(AgentAutomationSession::automationId)
  val visibleProjectPaths = view.visibleAutomationProjectPaths(data.sessionsSnapshot)
  val agentSessions = linkedMapOf<String, AutomationSessionRow>()
  val chainLinks = linkedMapOf<SessionId, List<SessionPredecessorRef>>()
  val delegated = linkedSetOf<SessionId>()
  for (automation in snapshot.automations) {
    // A null path set means no project scope is active, so every automation passes.
    if (visibleProjectPaths != null && automation.projectPath !in visibleProjectPaths) continue
    for (ownership in ownershipByAutomation[automation.id].orEmpty()) {
      // Ownership entries whose session is absent from the sessions snapshot are skipped silently.
      val material = rowsByOwner[ownership.session.owner()] ?: continue
      val (workspace, session) = material
      if (ownership.agent) {
        // Keyed by automation id, so if several ownerships are marked agent, the last one
        // processed wins.
        agentSessions[automation.id] = AutomationSessionRow(workspace, session, true)
      } else {
        // The session counts as delegated even when none of its triggers resolve and no chain link
        // is stored.
        delegated.add(session.id)
        val refs = ownership.triggers.mapNotNull { trigger -> rowsByOwner.predecessorRef(trigger) }
        if (refs.isNotEmpty()) chainLinks[session.id] = refs
      }
    }
  }
  return AutomationTreeInput(agentSessions, chainLinks, delegated)
}

private fun SessionId.owner(): AutomationRowOwner =
  AutomationRowOwner(agentId, providerSessionId)

private fun AgentSessionId.owner(): AutomationRowOwner =
  AutomationRowOwner(agentId, providerSessionId)

/**
 * The ref is built from the matched session's own id, so its workspace and launch target come from
 * the sessions snapshot, not from the trigger.
 */
private fun Map<AutomationRowOwner, Pair<SessionWorkspace, SessionSummary>>.predecessorRef(trigger: AgentSessionId): SessionPredecessorRef? =
  get(trigger.owner())?.second?.id?.let { id ->
    SessionPredecessorRef(id.workspaceId, id.agentId, id.launchTargetId, id.providerSessionId)
  }

/** Removes the sessions shown as automation Agent rows from the regular tree and its overlays. */
internal fun SessionTreeModelInput.withoutAutomationSessions(automation: AutomationTreeInput): SessionTreeModelInput {
  // With no Agent rows there is nothing to strip, and the same instance is returned.
  if (automation.agentSessions.isEmpty()) return this
  val ids = automation.agentSessions.values.mapTo(hashSetOf()) { it.session.id }
  fun retain(sessions: List<SessionSummary>): List<SessionSummary> = sessions.filterNot { ids.contains(it.id) }
  val projects = data.sessionsSnapshot.projects.map { project ->
    val sessions = retain(project.sessions)
    val worktrees = project.worktrees.map { worktree -> worktree.copy(sessions = retain(worktree.sessions)) }
    project.copy(
      sessions = sessions,
      worktrees = worktrees,
    )
  }
  val data = data.copy(sessionsSnapshot = data.sessionsSnapshot.copy(projects = projects))
  val overlays = overlays.copy(
    pinnedSessionIds = overlays.pinnedSessionIds.filterNotTo(linkedSetOf(), ids::contains),
    pendingSessions = overlays.pendingSessions.filterNot { it.id in ids },
  )
  return copy(data = data, overlays = overlays)
}

/**
 * Returns the ids and directories of the projects in the current project scope,
 * or null when no project scope is active.
 */
internal fun SessionTreeViewInput.visibleAutomationProjectPaths(
  snapshot: SessionsSnapshot,
): Set<String>? {
  if (!currentProjectScopeActive) return null
  val scopedIds = currentProjectWorkspaceIds(this).toSet()
  val projects = snapshot.projects.filter { project ->
    project.id in scopedIds || project.worktrees.any { it.id in scopedIds }
  }
  // Both the project id value and its directory string are collected, so an automation path in
  // either form matches; a worktree id only selects its parent project.
  return projects.flatMapTo(hashSetOf()) { project ->
    listOfNotNull(project.id.value, project.projectDirectory?.toLegacyBackendPathString())
  }
}

internal fun automationPromptStatus(automation: AgentAutomation): String =
  when {
    automation.fileMissing -> AgentThreadsBundle.message("automation.status.missing")
    automation.running -> AgentThreadsBundle.message("automation.status.running")
    automation.error != null -> AgentThreadsBundle.message("automation.status.failed")
    !automation.enabled -> AgentThreadsBundle.message("automation.status.draft")
    else -> AgentThreadsBundle.message("automation.status.enabled")
  }
