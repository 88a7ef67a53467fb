package com.intellij.air.backend.session.working.tree.api

import org.jetbrains.annotations.ApiStatus

/**
 * One commit in a [WorkspaceHistory] list, headline fields only.
 *
 * [timestampMillis] is in milliseconds.
 */
@ApiStatus.Internal
data class WorkspaceCommit(
  @JvmField val hash: String,
  @JvmField val subject: String,
  @JvmField val author: String,
  @JvmField val timestampMillis: Long,
  @JvmField val pushed: Boolean,
  @JvmField val inBaseBranch: Boolean,
)
