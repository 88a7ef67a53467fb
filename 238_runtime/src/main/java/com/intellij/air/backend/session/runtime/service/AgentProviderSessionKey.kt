/*
 * Identifies a provider session by its launch target id together with the agent session id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

internal data class AgentProviderSessionKey(
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val agentSessionId: String,
)
