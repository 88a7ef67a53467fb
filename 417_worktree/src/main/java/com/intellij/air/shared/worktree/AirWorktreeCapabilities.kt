/*
 * Serializable record of whether worktrees are supported, with optional repository, revision,
 * branch details and an unsupported reason.
 */
package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only supported lacks a default, so decoding accepts input that omits every other field.
 */
@Serializable
@ApiStatus.Internal
data class AirWorktreeCapabilities(
  val supported: Boolean,
  val repositoryPath: String? = null,
  val currentRevision: String? = null,
  val sourceBranch: String? = null,
  val suggestedBranchName: String? = null,
  val branches: List<String> = emptyList(),
  val unsupportedReason: AirWorktreeUnsupportedReason? = null,
  val sourceBranches: List<AirWorktreeSourceBranch> = emptyList(),
)
