/*
 * Git states a worktree row can flag; null means neither.
 */
package com.intellij.air.frontend.worktree.settings

internal enum class AirWorktreeSettingsGitStatus {
  UNCOMMITTED,
  COMMITTED,
}
