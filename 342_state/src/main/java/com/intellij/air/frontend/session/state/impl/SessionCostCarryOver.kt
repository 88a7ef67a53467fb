/*
 * Fills in a missing session cost from an earlier summary with the same id. It walks a discovery
 * snapshot through its projects, their worktrees and each session list. Each level is copied only
 * when something beneath it changed; otherwise the original object is returned. The remembered
 * sessions come from a factory and grow only through preserveAndRemember.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace

/**
 * Keeps the last known per-session cost visible across metadata refreshes.
 */
internal class SessionCostCarryOver private constructor(
  private val sessionsById: MutableMap<SessionId, SessionSummary>,
) {
  companion object {
    fun from(sessions: SessionsSnapshot): SessionCostCarryOver {
      return SessionCostCarryOver(sessionsById(sessions).toMutableMap())
    }

    fun from(sessions: Iterable<SessionSummary>): SessionCostCarryOver {
      // If ids repeat, the later summary wins, and insertion order is kept.
      return SessionCostCarryOver(sessions.associateByTo(LinkedHashMap(), SessionSummary::id))
    }
  }

  fun preserveIn(snapshot: SessionDiscoveryStateSnapshot): SessionDiscoveryStateSnapshot {
    // With nothing remembered nothing can change, so the tree walk is skipped.
    if (sessionsById.isEmpty()) {
      return snapshot
    }
    val sessions = preserveIn(snapshot.sessions)
    return if (sessions == snapshot.sessions) snapshot else snapshot.copy(sessions = sessions)
  }

  fun preserveIn(sessions: SessionsSnapshot): SessionsSnapshot {
    if (sessionsById.isEmpty()) {
      return sessions
    }
    var changed = false
    val projects = sessions.projects.map { project ->
      preserveIn(project).also { changed = changed || it != project }
    }
    return if (changed) sessions.copy(projects = projects) else sessions
  }

  fun preserveIn(session: SessionSummary): SessionSummary {
    val existing = sessionsById[session.id] ?: return session
    // For example, a new summary with a null cost and a remembered cost of 3 comes back with 3,
    // while a new non-null cost is kept.
    return session.withLastKnownCostFrom(existing)
  }

  /**
   * Applies cost carry-over and records the resulting session so later calls can carry its cost over.
   */
  fun preserveAndRemember(session: SessionSummary): SessionSummary {
    // Storing the result rather than the input keeps a carried cost remembered even when the input
    // had none.
    return preserveIn(session).also { sessionsById[it.id] = it }
  }

  private fun preserveIn(project: ProjectWorkspace): ProjectWorkspace {
    val sessions = preserveIn(project.sessions)
    val worktrees = project.worktrees.map(::preserveIn)
    return if (sessions == project.sessions && worktrees == project.worktrees) {
      project
    }
    else {
      project.copy(sessions = sessions, worktrees = worktrees)
    }
  }

  private fun preserveIn(worktree: WorktreeWorkspace): WorktreeWorkspace {
    val sessions = preserveIn(worktree.sessions)
    return if (sessions == worktree.sessions) worktree else worktree.copy(sessions = sessions)
  }

  private fun preserveIn(sessions: List<SessionSummary>): List<SessionSummary> {
    var changed = false
    val preserved = sessions.map { session ->
      preserveIn(session).also { changed = changed || it != session }
    }
    // Returning the input list when nothing changed lets each parent level keep its own instance
    // too.
    return if (changed) preserved else sessions
  }
}
