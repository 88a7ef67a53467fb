/*
 * Lists what the commit-message generation UI may call: opening a session, agent settings or
 * agents, and asking for workspace trust. Two flags tell whether sessions and settings can be
 * opened.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.shared.session.vcs.AgentCommitMessageSessionRef
import com.intellij.util.concurrency.annotations.RequiresEdt

internal interface AirWorktreeCommitGenerationActions {
  val canOpenSession: Boolean

  val canOpenAgentSettings: Boolean

  @RequiresEdt
  suspend fun openSession(session: AgentCommitMessageSessionRef): String?

  fun openAgentSettings()

  @RequiresEdt
  fun openAgents()

  suspend fun requestTrust(): Boolean
}
