/*
 * Holds the data for a temporary worktree session banner, treating null counts as zero.
 */
package com.intellij.air.frontend.worktree

internal data class AirWorktreeTemporarySessionBannerPayload(
  val branchName: String?,
  val additions: Long?,
  val deletions: Long?,
  val commitCountSinceExactRevision: Long?,
  val hasCherryPickCandidates: Boolean = (commitCountSinceExactRevision ?: 0L) > 0L,
  val hasCommittableChanges: Boolean,
  val cherryPickTargetAvailable: Boolean = true,
) : AirWorktreeSessionBannerPayload {
  /**
   * For example, null additions with 3 deletions gives true.
   */
  val hasTrackedDiff: Boolean
    get() = (additions ?: 0L) > 0L || (deletions ?: 0L) > 0L
}
