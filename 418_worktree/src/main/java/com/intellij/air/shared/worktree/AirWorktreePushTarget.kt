package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serialized with kotlinx.serialization; because trackingRevision defaults to null, encoded data
 * that lacks that field still decodes into this class.
 */
@Serializable
@ApiStatus.Internal
data class AirWorktreePushTarget(
  /** The branch that will be pushed. */
  val branch: String,
  /** The commit that will be pushed. */
  val headRevision: String,
  /** Target remote, e.g., `origin`. */
  val remote: String,
  /** Remote URL resolved for [remote]. */
  val remoteUrl: String,
  /** Remote branch name the push will update. */
  val targetBranch: String,
  /** Number of commits that will be pushed, if known. */
  val outgoingCommits: Long?,
  /** `true` when the branch is not published on the target remote yet. */
  val publishBranch: Boolean,
  /** Commit of the remote-tracking branch, if known. */
  val trackingRevision: String? = null,
)
