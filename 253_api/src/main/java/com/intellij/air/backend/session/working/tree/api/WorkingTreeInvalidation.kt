package com.intellij.air.backend.session.working.tree.api

import org.jetbrains.annotations.ApiStatus

/**
 * [changedPaths] is an optional path batch.
 */
@ApiStatus.Internal
public data class WorkingTreeInvalidation(
  @JvmField val projectDirectory: String,
  @JvmField val changedPaths: Set<String>?,
  @JvmField val reason: WorkingTreeInvalidationReason,
)
