/*
 * Carries a request to create a chained session, with its thread id, launch target and title, as a
 * command whose outcome is delivered through the result deferred.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.CreateChainedSessionRequest
import com.intellij.air.backend.session.log.models.CreateChainedSessionResult
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlinx.coroutines.CompletableDeferred

internal data class CreateChainedSession private constructor(
  val request: CreateChainedSessionRequest,
  val threadId: SessionId,
  val launchTargetId: AgentLaunchTargetId,
  val title: String,
  val result: CompletableDeferred<CreateChainedSessionResult>,
) : ChainedSessionCommand {
  /**
   * Whoever awaits result receives the error as an exception.
   */
  override fun fail(error: Throwable) {
    result.completeExceptionally(error)
  }
}
