/*
 * Supplies the timing used when retrying the initial message while the agent stays transiently
 * busy.
 */
@file:JvmName("AgentThreadTuiPromptSenderKt")

package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentThreadTuiPromptSender>()

/**
 * Timeout (ms) for retrying the initial message while the agent stays transiently busy.
 */
internal const val INITIAL_MESSAGE_TRANSIENT_BUSY_TIMEOUT_MS: Long = 120_000L

/**
 * Reads the backoff from each of the three transient-busy retry decisions; any other decision
 * yields 0, so it adds no wait.
 */
private val AgentThreadViewInitialMessageRetryDecision.transientBusyBackoffMs: Long
  get() = when (this) {
    is AgentThreadViewInitialMessageRetryDecision.RetryTransientBusyWithoutReadiness -> backoffMs
    is AgentThreadViewInitialMessageRetryDecision.RetryTransientBusyAfterReadiness -> backoffMs
    is AgentThreadViewInitialMessageRetryDecision.RetryTransientBusyAfterRewindAndReadiness -> backoffMs
    else -> 0L
  }
