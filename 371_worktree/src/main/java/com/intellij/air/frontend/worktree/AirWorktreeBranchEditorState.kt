package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBranchValidationError

/**
 * Snapshot of one open branch-name editor.
 */
internal data class AirWorktreeBranchEditorState(
  val name: String,
  val validating: Boolean = false,
  val error: AirWorktreeBranchValidationError? = null,
  val validationFailed: Boolean = false,
  val detached: Boolean = false,
)
