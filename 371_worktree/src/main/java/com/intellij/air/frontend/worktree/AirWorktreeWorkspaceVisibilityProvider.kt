/*
 * Decides whether a session workspace is shown, using the application-wide worktree availability
 * state. Managed workspaces, matched by provider id or by a path at or under a managed root, are
 * hidden unless availability is enabled, and are retained when missing. Other workspaces are
 * always visible.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.session.state.api.SessionWorkspaceVisibilityProvider
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.worktree.MANAGED_WORKTREE_WORKSPACE_PROVIDER_ID
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AirWorktreeWorkspaceVisibilityProvider : SessionWorkspaceVisibilityProvider {
  /**
   * Turns each availability update into Unit, so subscribers learn only that something changed and
   * must call isVisible again.
   */
  override val changes: Flow<Unit>
    get() = ApplicationManager.getApplication()
      .service<AirWorktreeAvailabilityState>()
      .availability
      .map {}

  /**
   * A null availability value counts as not enabled, which hides managed workspaces.
   */
  override fun isVisible(providerId: SessionWorkspaceProviderId?, projectPath: String?): Boolean {
    return ApplicationManager.getApplication()
      .service<AirWorktreeAvailabilityState>()
      .availability
      .value
      ?.isEnabled == true || !isManagedWorkspace(providerId, projectPath)
  }

  override fun shouldRetainWhenMissing(providerId: SessionWorkspaceProviderId?, projectPath: String?): Boolean {
    return isManagedWorkspace(providerId, projectPath)
  }

  private fun isManagedWorkspace(providerId: SessionWorkspaceProviderId?, projectPath: String?): Boolean {
    if (providerId == MANAGED_WORKTREE_WORKSPACE_PROVIDER_ID) {
      return true
    }
    // A null or rejected path is unmanaged unless the provider id already matched.
    val normalizedWorkspacePath = normalizeAirPath(projectPath ?: return false) ?: return false
    return ApplicationManager.getApplication()
      .service<AirWorktreeAvailabilityState>()
      .availability
      .value
      ?.managedWorkspacePaths
      ?.any { root ->
        // A path counts as managed if it is a managed root or lies below one
        val normalizedRoot = root.trimEnd('/')
        // The trailing slash in the prefix stops root "/w" from matching path "/w2", while "/w/a"
        // matches.
        normalizedWorkspacePath == root || normalizedWorkspacePath.startsWith("$normalizedRoot/")
      } == true
  }
}
