/*
 * Contract for loading the outgoing-commits entry of a target and, optionally, opening a diff for
 * one of its commits.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadOutgoingCommit
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsEntry
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget

interface AgentThreadOutgoingCommitsLoader {
  suspend fun load(target: AgentThreadOutgoingCommitsTarget): AgentThreadOutgoingCommitsEntry

  /**
   * Returns false unless an implementation overrides it.
   */
  suspend fun showDiff(target: AgentThreadOutgoingCommitsTarget, commit: AgentThreadOutgoingCommit): Boolean = false
}
