/*
 * Defines the comparator that orders agent threads for display.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.agentSessionDisplayOrder

import org.jetbrains.annotations.ApiStatus

/**
 * Passes display-order time, agent id and local identity as the ordering keys.
 */
@ApiStatus.Internal
val AGENT_SESSION_THREAD_DISPLAY_COMPARATOR: Comparator<AgentThread> = agentSessionDisplayOrder(
  AgentThread::displayOrderAt,
  { thread -> thread.agentId },
  AgentThread::localIdentity,
)
