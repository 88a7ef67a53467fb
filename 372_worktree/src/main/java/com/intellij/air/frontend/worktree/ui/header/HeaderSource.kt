package com.intellij.air.frontend.worktree.ui.header

import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * Resolved identity for the workdir that a session header should label. See [headerIdentity].
 */
internal data class HeaderSource(
  val id: SessionWorkspaceId,
  val displayName: String?,
  val isWorktree: Boolean,
)
