/*
 * Records who started an authentication attempt, by which method, and any error.
 */
package com.intellij.air.frontend.prompt.ui

internal data class AgentPromptAuthenticationAttempt(
  val ownerId: String,
  val methodId: String,
  val error: String? = null,
)
