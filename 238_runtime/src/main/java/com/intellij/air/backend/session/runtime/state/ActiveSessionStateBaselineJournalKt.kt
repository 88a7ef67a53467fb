/*
 * Gives the baseline journal its helpers: one collects every workspace id in a topology, and one
 * tests whether a session id falls inside a discovery scope.
 */
@file:JvmName("ActiveSessionStateBaselineJournalKt")

package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.state.AgentSessionId
import com.intellij.air.shared.session.state.AgentSessionProjectWorkspaceTopology

internal fun collectWorkspaceIds(projects: List<AgentSessionProjectWorkspaceTopology>): Set<SessionWorkspaceId> =
  buildSet {
    projects.forEach { project ->
      add(project.workspaceId)
      project.worktrees.forEach { worktree -> add(worktree.workspaceId) }
    }
  }

/**
 * A session matches only when both its workspace id and its agent id equal the scope's.
 */
internal fun AgentSessionDiscoveryScope.contains(sessionId: AgentSessionId): Boolean =
  workspaceId == sessionId.workspaceId && agentId == sessionId.agentId
