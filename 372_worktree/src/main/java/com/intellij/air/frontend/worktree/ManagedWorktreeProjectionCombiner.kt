/*
 * Adapts managedWorktreeProjection to the two-argument transform that combine expects, so it can
 * be passed as a function reference with statuses first and the directory map second.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus

internal fun combineManagedWorktreeProjection(
  statuses: List<ManagedWorktreeStatus>,
  projectIdsByDirectory: Map<String, SessionWorkspaceId>,
): AirWorktreeSessionTreeProjection = managedWorktreeProjection(
  statuses = statuses,
  projectIdsByDirectory = projectIdsByDirectory,
)
