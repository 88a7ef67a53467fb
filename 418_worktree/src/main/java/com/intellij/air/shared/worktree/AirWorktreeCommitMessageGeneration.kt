/*
 * Serializable outcome of commit-message generation: a message, a failure view, or a flag that an
 * agent is needed.
 */
package com.intellij.air.shared.worktree

import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureView
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AirWorktreeCommitMessageGeneration(
  val message: String? = null,
  val failure: AgentCommitMessageFailureView? = null,
  val needsAgent: Boolean = false,
)
