/*
 * Maps reasons that worktrees are unsupported to message keys, and holds a logger tagged with the
 * contributor class.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeUnsupportedReason
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AirWorktreePromptWorkspaceSettingsContributor>()

/**
 * Four known reasons each get their own key. A null receiver or any other reason falls back to the
 * generic unsupported key.
 */
private fun AirWorktreeUnsupportedReason?.messageKey(): String {
  return when (this) {
    AirWorktreeUnsupportedReason.MULTIPLE_GIT_REPOSITORIES -> "worktree.capabilities.multiple.repositories"
    AirWorktreeUnsupportedReason.PROJECT_OUTSIDE_GIT_REPOSITORY -> "worktree.capabilities.project.outside.repository"
    AirWorktreeUnsupportedReason.GIT_UNAVAILABLE -> "worktree.capabilities.git.unavailable"
    AirWorktreeUnsupportedReason.SOURCE_PATH_MISSING -> "worktree.capabilities.source.path.missing"
    else -> "worktree.capabilities.unsupported"
  }
}
