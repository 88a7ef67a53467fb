package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentOneShotPromptTurn
import org.jetbrains.annotations.ApiStatus

/** An opened one-shot prompt. */
@ApiStatus.Internal
interface AgentOneShotOpenSession {
  /**
   * Follow-ups return their own nullable turn. close accepts a null failure, so it can be called
   * without an error.
   */
  val turn: AgentOneShotPromptTurn

  /**
   * True when [AcpOneShotPromptService.open] has already sent the first prompt. Callers must not send
   * it again when this is true.
   */
  val promptSent: Boolean

  /** Sends a follow-up prompt on the opened session. */
  suspend fun followUpInSession(prompt: String): AgentOneShotPromptTurn?
  suspend fun close(failure: Throwable?)
}
