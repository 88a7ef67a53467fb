/*
 * Holds the immutable state of a worktree commit form: the working-tree snapshot, included files,
 * message, options, busy and error flags, and change lists. All defaults yield an empty,
 * uninitialized state, and updates are made by copying.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitOptions
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.worktree.AirWorktreeChangeLists

internal data class AirWorktreeCommitData(
  val snapshot: WorkspaceWorkingTreeSnapshot? = null,
  val token: String? = null,
  val included: Set<WorkspaceFileId> = emptySet(),
  val initialized: Boolean = false,
  val message: String = "",
  val options: WorkspaceCommitOptions = WorkspaceCommitOptions(),
  val busy: Boolean = false,
  val error: String? = null,
  val cherryPickAfterCommit: Boolean = false,
  val normalMessage: String? = null,
  val normalOptions: WorkspaceCommitOptions? = null,
  val reformat: Boolean = false,
  val branchName: String? = null,
  val changeLists: AirWorktreeChangeLists = AirWorktreeChangeLists(),
) {
  /**
   * A null snapshot yields false, because its availability is null and so not AVAILABLE; the null
   * check also lets completeness be read without a safe call.
   */
  val hasCurrentSnapshot: Boolean
    get() = snapshot?.availability == WorkingTreeAvailability.AVAILABLE &&
      snapshot.completeness == WorkingTreeCompleteness.COMPLETE
}
