package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * A follow-up staged for automatic delivery, with a [fallbackPrompt] alongside the [prompt].
 */
@ApiStatus.Internal
data class AgentOneShotFollowUpRequest(
  val prompt: String,
  val fallbackPrompt: String,
)
