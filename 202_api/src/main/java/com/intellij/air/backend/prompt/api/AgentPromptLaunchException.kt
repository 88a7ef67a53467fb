package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.prompt.AgentPromptLaunchError
import org.jetbrains.annotations.ApiStatus

/**
 * Exception wrapper for agent prompt launch failures.
 *
 * @param error structured launch failure code.
 * @param cause optional root cause.
 * @param userMessage optional user-facing message override.
 */
@ApiStatus.Internal
public class AgentPromptLaunchException(
  @JvmField public val error: AgentPromptLaunchError,
  cause: Throwable? = null,
  @JvmField public val userMessage: String? = null,
) : RuntimeException("Agent prompt launch failed: $error", cause)
