package com.intellij.air.backend.session.working.tree.api

/**
 * Result of reading one revision; retryable is set only when reading threw.
 */
internal data class LoadedWorkspaceWorkingTreeText(
  val text: String?,
  val available: Boolean,
  val retryable: Boolean = false,
)
