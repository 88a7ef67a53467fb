/*
 * Pairs a running authentication job with whether the holder owns the attempt.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.Job

internal data class AgentPromptAuthenticationAttemptHandle(
  val job: Job,
  val isOwner: Boolean,
)
