package com.intellij.air.backend.session.working.tree.api

import org.jetbrains.annotations.ApiStatus

/**
 * A workspace's recent committed-history snapshot, returned by
 * [WorkspaceHistorySource.history]. [branch] and [baseBranch] may be null.
 */
@ApiStatus.Internal
data class WorkspaceHistory(
  @JvmField val branch: String?,
  @JvmField val baseBranch: String?,
  @JvmField val commits: List<WorkspaceCommit>,
)
