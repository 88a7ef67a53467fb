/*
 * Terminal outcome of commit-message generation, returned by the text service; sealed, so callers
 * can match its three cases exhaustively.
 */
package com.intellij.air.shared.session.vcs

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentCommitMessageTextResult {
  data class Generated(val message: String) : AgentCommitMessageTextResult
  data class Failed(val failure: AgentCommitMessageFailureView) : AgentCommitMessageTextResult
  data object NeedsAgent : AgentCommitMessageTextResult
}
