/*
 * Contract for collecting commit message context from changes, with a diff size cap and an
 * optional root.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.vcs.changes.Change

interface AgentCommitMessageContextService {
  suspend fun collect(
    changes: Collection<Change>,
    maxDiffChars: Int = 40_000,
    root: AgentCommitMessageRoot? = null,
  ): AgentCommitMessageContext
}
