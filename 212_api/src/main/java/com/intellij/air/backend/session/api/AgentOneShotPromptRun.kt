/*
 * Extends a one-shot prompt turn with followUp, which takes a follow-up request and returns a new
 * run.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentOneShotPromptRun : AgentOneShotPromptTurn {
  suspend fun followUp(request: AgentOneShotFollowUpRequest): AgentOneShotPromptRun
}
