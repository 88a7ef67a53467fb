package com.intellij.air.vcs.commit

import com.intellij.openapi.Disposable
import com.intellij.openapi.vcs.changes.Change

/**
 * A source of changes for commit message generation.
 */
interface AgentCommitMessageSource {
  val owner: Disposable
  val isReword: Boolean
  /**
   * Defaults to null, so implementations without a known root need not override it.
   */
  val root: AgentCommitMessageRoot?
    get() = null
  suspend fun changes(): Collection<Change>?
}
