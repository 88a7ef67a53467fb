/*
 * Ranks worktrees by whether AirWorktreeStatusesState flags them as Air worktrees.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.WorktreeWorkspace

// Orders Air worktrees before the others.
class WorktreeAirStatusComparator : Comparator<WorktreeWorkspace> {
  /**
   * Passing b before a makes true sort before false.
   */
  override fun compare(a: WorktreeWorkspace, b: WorktreeWorkspace): Int =
    compareValues(
      AirWorktreeStatusesState.isAirWorktree(b),
      AirWorktreeStatusesState.isAirWorktree(a),
    )
}
