/*
 * Contract for worktree session navigation: a flow of managed worktree status lists, a suspending
 * refresh for one session coordinate, and opening that session from a host project.
 */
package com.intellij.air.frontend.worktree.navigation

import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow

internal interface AirWorktreeSessionNavigationService {
  val statuses: Flow<List<ManagedWorktreeStatus>>

  suspend fun refreshStatus(coordinate: AirWorktreeSessionCoordinate)

  suspend fun openSession(coordinate: AirWorktreeSessionCoordinate, hostProjectId: ProjectId)
}
