package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import org.jetbrains.annotations.ApiStatus

/** Opens one-shot prompts. */
@ApiStatus.Internal
interface AcpOneShotPromptService {
  /**
   * Opens a prompt for one turn.
   *
   * [AgentOneShotOpenSession.promptSent] tells whether the first prompt was already sent.
   */
  suspend fun open(request: AgentOneShotPromptRequest): AgentOneShotOpenSession?
}
