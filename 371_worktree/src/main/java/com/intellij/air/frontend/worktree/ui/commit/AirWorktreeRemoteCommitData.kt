/*
 * Holds one immutable state of a remote worktree commit form; the two derived flags allow
 * operations only with a UI id and no busy state, and commit only with a prepared preview token
 * and a non-blank message.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.shared.worktree.AirWorktreeChangeLists
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitPreview

internal data class AirWorktreeRemoteCommitData(
  val preview: AirWorktreeCommitPreview? = null,
  val message: String = "",
  val busy: Boolean = false,
  val uiId: String? = null,
  val cherryPickAfterCommit: Boolean = false,
  val error: String? = null,
  val included: Set<String> = emptySet(),
  val initialized: Boolean = false,
  val options: AirWorktreeCommitOptions = AirWorktreeCommitOptions(),
  val normalMessage: String? = null,
  val normalOptions: AirWorktreeCommitOptions? = null,
  val changeLists: AirWorktreeChangeLists = AirWorktreeChangeLists(),
  val branchOpened: Boolean = false,
) {
  val canOperate: Boolean
    get() = uiId != null && !busy

  /**
   * With included empty, commit is still allowed when options.amend is true; a whitespace-only
   * message blocks it.
   */
  val canCommit: Boolean
    get() = canOperate &&
            preview?.id != null &&
            preview.preparation.token != null &&
            message.isNotBlank() &&
            (included.isNotEmpty() || options.amend)
}
