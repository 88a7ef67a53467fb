/*
 * Passes an empty commit action to commitIfCurrent and returns that callback's Boolean, so the
 * callback alone decides the result.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot

internal suspend fun runCommitIfCurrent(
  snapshot: AgentSessionsChangedFilesSnapshot,
  changedKeys: Set<AgentSessionChangedFilesKey>,
  changedPaths: Set<String>,
  commitIfCurrent: (commit: () -> Unit) -> Boolean,
): Boolean = commitIfCurrent {}
