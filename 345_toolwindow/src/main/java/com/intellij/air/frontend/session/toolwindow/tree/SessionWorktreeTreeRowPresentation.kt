package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.openapi.util.NlsSafe

/**
 * Display-only data for one worktree row.
 */
internal data class SessionWorktreeTreeRowPresentation(
  val name: @NlsSafe String,
  val branch: @NlsSafe String?,
  val isLoading: Boolean,
)
