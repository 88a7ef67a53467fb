/*
 * Supplies a fixed list of changes for one commit root. Nothing in this class sets isReword, so it
 * stays false.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.Disposable
import com.intellij.openapi.vcs.changes.Change

private class AgentCommitMessageTextSource(
  override val owner: Disposable,
  private val includedChanges: List<Change>,
  override val root: AgentCommitMessageRoot,
) : AgentCommitMessageSource {
  override var isReword: Boolean = false
    private set

  /**
   * Returns the list given at construction and never queries it again.
   */
  override suspend fun changes(): Collection<Change> = includedChanges
}
