/*
 * Describes an agent's first message as several text variants plus mode, startup, timeout and
 * delivery settings. Text fields left out fall back to message, and composeRenderedDefault builds
 * a plan from an AgentPromptInitialMessageRequest.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentInitialMessageStartupPolicy
import com.intellij.air.shared.prompt.AgentInitialMessageTimeoutPolicy
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import org.jetbrains.annotations.ApiStatus

/**
 * Defaults resolve left to right, so structuredUserMessage follows userMessage, which follows
 * message; passing only message fills all five text fields with it.
 */
data class AgentInitialMessagePlan(
  @JvmField val message: String?,
  @JvmField val structuredMessage: String? = message,
  @JvmField val displayMessage: String? = message,
  @JvmField val mode: AgentInitialMessageMode = AgentInitialMessageMode.STANDARD,
  @JvmField val startupPolicy: AgentInitialMessageStartupPolicy = AgentInitialMessageStartupPolicy.TRY_STARTUP_COMMAND,
  @JvmField val timeoutPolicy: AgentInitialMessageTimeoutPolicy = AgentInitialMessageTimeoutPolicy.ALLOW_TIMEOUT_FALLBACK,
  @JvmField val userMessage: String? = message,
  @JvmField val structuredUserMessage: String? = userMessage,
  @JvmField val injectedInstructions: String? = null,
  @JvmField val deliveryPaths: List<String> = emptyList(),
) {
  companion object {
    /**
     * All texts are null, deliveryPaths is empty and the three policies keep their defaults.
     */
    @JvmField
    val EMPTY: AgentInitialMessagePlan = AgentInitialMessagePlan(null)

    @ApiStatus.Internal
    fun composeRenderedDefault(request: AgentPromptInitialMessageRequest): AgentInitialMessagePlan {
      // Trimmed blank results become null, so message is never whitespace-only.
      val composedMessage =
        AgentPromptInitialMessageComposer.composeInitialMessage(request.prompt, request.renderedContextEnvelope).trim().ifBlank { null }
      val structuredMessage = request.prompt.trim().ifBlank { null }
      // A null or blank displayText falls back to the trimmed prompt, e.g. prompt " fix bug " with
      // displayText " " gives "fix bug".
      val displayMessage = request.displayText?.trim()?.ifBlank { null } ?: structuredMessage
      // userMessage is not passed, so it takes composedMessage, while structuredUserMessage gets
      // the bare prompt.
      return AgentInitialMessagePlan(
        message = composedMessage,
        structuredMessage = structuredMessage,
        displayMessage = displayMessage,
        structuredUserMessage = structuredMessage,
        deliveryPaths = initialMessageDeliveryPaths(request),
      )
    }
  }
}
