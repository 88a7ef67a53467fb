/*
 * Fetches worktree capabilities from the backend and applies them to the contribution's state,
 * provided the state still targets the same project. Supported results are stored. Otherwise a
 * preserving refresh only marks the source refresh failed, while a full refresh offers repository
 * setup or rejects worktree mode. Thrown errors follow the same preserve-or-reject split.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.diagnostic.rethrowControlFlowException

internal suspend fun AirWorktreePromptWorkspaceSettingsContribution.refreshCapabilities(projectPath: String, source: AirWorktreeSource, acceptWhileInactive: Boolean, preserveCapabilities: Boolean) {
  LOG.debug("Requesting AIR worktree capabilities: projectPath=$projectPath, projectId=${source.projectId}")
  try {
    val capabilities: AirWorktreeCapabilities = AirWorktreeBackendApi.getInstance().capabilities(source)
    LOG.debug("Received AIR worktree capabilities: projectPath=$projectPath, supported=${capabilities.supported}, reason=${capabilities.unsupportedReason}, branches=${capabilities.branches.size}")
    // State is re-read after the suspending call because it may have changed meanwhile; && binds
    // tighter, so this is (inactive and not accepted) or project changed.
    if (!acceptWhileInactive && !state.value.active || state.value.projectPath != projectPath) {
      return
    }
    if (capabilities.supported) {
      state.capabilitiesLoaded(projectPath, capabilities)
    }
    else if (preserveCapabilities) {
      state.sourceRefreshFailed()
    }
    else if (requiresRepositorySetup(capabilities)) {
      offerRepositorySetup(source, capabilities)
    }
    else {
      rejectWorktreeMode(AirWorktreeBundle.message(messageKey(capabilities.unsupportedReason)))
    }
  }
  catch (e: Throwable) {
    // Cancellation and other control-flow exceptions propagate before logging, leaving state
    // untouched.
    rethrowControlFlowException(e)
    LOG.warn("Cannot load AIR worktree capabilities: projectPath=$projectPath", e)
    // Unlike the success path, activity is not checked here.
    if (state.value.projectPath != projectPath) {
      return
    }
    if (preserveCapabilities) {
      state.sourceRefreshFailed()
    }
    else {
      rejectWorktreeMode(AirWorktreeBundle.message("worktree.error.capabilities"))
    }
  }
}
