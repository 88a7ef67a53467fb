/*
 * Holds a resolved thread activity, its timestamp, and whether the incoming update was accepted.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.AgentSessionActivity

internal data class ResolvedAgentThreadActivityUpdate(
  @JvmField val activity: AgentSessionActivity,
  @JvmField val updatedAt: Long,
  @JvmField val acceptedIncoming: Boolean,
)
