/*
 * Immutable view of the worktree prompt state, used to derive the effective source ref, the
 * selectable source branches, launch readiness and the request sent to create a managed worktree.
 * All derived values are computed on each access from the fields and capabilities.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirManagedWorktreeRequest
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeSourceBranch

internal data class AirWorktreePromptSettingsSnapshot(
  val active: Boolean = false,
  val loading: Boolean = false,
  val initializing: Boolean = false,
  val projectPath: String? = null,
  val capabilities: AirWorktreeCapabilities = AirWorktreeCapabilities(supported = false),
  val branchName: String? = null,
  val detached: Boolean = false,
  val selectedSourceRef: String? = null,
  val sourceRefreshFailed: Boolean = false,
  val branchEditor: AirWorktreeBranchEditorState? = null,
) {
  /**
   * An explicit selection wins, then the source branch as a full ref, then HEAD; e.g. no selection
   * with sourceBranch "main" gives "refs/heads/main".
   */
  val sourceRef: String
    get() = selectedSourceRef
      ?: capabilities.sourceBranch?.let { "refs/heads/$it" }
      ?: "HEAD"

  // The current revision is listed first unless the capabilities already contain its ref.
  val sourceBranches: List<AirWorktreeSourceBranch>
    get() {
      // With no known current revision the list is empty, which also makes readyToLaunch false.
      val revision = capabilities.currentRevision ?: return emptyList()
      val current = AirWorktreeSourceBranch(
        ref = capabilities.sourceBranch?.let { "refs/heads/$it" } ?: "HEAD",
        label = capabilities.sourceBranch ?: AirWorktreeBundle.message("worktree.branch.source.current.commit"),
        revision = revision,
      )
      return if (capabilities.sourceBranches.any { it.ref == current.ref }) {
        capabilities.sourceBranches
      }
      else {
        listOf(current) + capabilities.sourceBranches
      }
    }

  /**
   * True only when every check holds: sourceRef must appear among sourceBranches, a branch name is
   * required unless detached, and an open branch editor blocks launch.
   */
  val readyToLaunch: Boolean
    get() = active &&
      !loading &&
      !initializing &&
      !sourceRefreshFailed &&
      capabilities.supported &&
      capabilities.currentRevision != null &&
      sourceBranches.any { it.ref == sourceRef } &&
      (detached || branchName != null) &&
      branchEditor == null

  /**
   * Unlike readyToLaunch, this ignores active, detached and source refresh failures.
   */
  val branchSettingsAvailable: Boolean
    get() = !loading && !initializing && capabilities.supported && branchName != null

  /**
   * In detached mode branchName is sent as null even when one is set.
   */
  fun workspaceRequest(): AirManagedWorktreeRequest {
    return AirManagedWorktreeRequest(
      branchName = branchName.takeUnless { detached },
      detached = detached,
      sourceRef = sourceRef,
    )
  }
}
