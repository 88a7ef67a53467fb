/*
 * Runs a prepared rollback while holding the facet's mutation mutex, so it cannot run at the same
 * time as other holders of that mutex.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkspaceRollbackExecutionResult
import kotlinx.coroutines.sync.withLock

private suspend fun DetachedGitWorkspaceWorkingTreeRollbackFacet.runRollbackLocked(
  rollback: DetachedGitWorkspaceWorkingTreeRollbackFacet.DetachedGitPreparedRollback,
): WorkspaceRollbackExecutionResult =
  mutationMutex.withLock {
    rollback.executeLocked()
  }
