/*
 * Adapts the tree manager into a function value returning the unloaded workspaces that the given
 * workspace presents in the tree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.shared.core.identity.SessionWorkspaceId

private class UnloadedWorkspacesPresentedByLookup(private val treeManager: AgentThreadsTreeManager) : (SessionWorkspaceId) -> List<SessionWorkspace> {
  override fun invoke(workspaceId: SessionWorkspaceId): List<SessionWorkspace> = treeManager.unloadedWorkspacesPresentedBy(workspaceId)
}
