/*
 * Chooses which outgoing-commits target to show from a set of candidates. It prefers a target
 * matching the tree key, then the tab's workspace, then the current workspace.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget

internal data class OutgoingCommitsInputs(
  val targets: Set<AgentThreadOutgoingCommitsTarget>,
  val treeKey: AgentThreadOutgoingCommitsKey? = null,
  val tabWorkspaceId: SessionWorkspaceId? = null,
  val currentWorkspaceId: SessionWorkspaceId? = null,
) {
  fun target(): AgentThreadOutgoingCommitsTarget? {
    // A tree key with no matching target falls through to the workspace checks. If nothing
    // matches, a single target is used, and two or more give null.
    treeKey?.let { key ->
      targets.firstOrNull { target -> target.key == key }?.let { return it }
    }
    return tabWorkspaceId?.let(::forWorkspace)
      ?: currentWorkspaceId?.let(::forWorkspace)
      ?: targets.singleOrNull()
  }

  private fun forWorkspace(workspaceId: SessionWorkspaceId): AgentThreadOutgoingCommitsTarget? {
    return targets.firstOrNull { target -> target.key.workspaceId == workspaceId }
  }
}
