/*
 * Picks a session identity: preallocatedThreadId, or else containerThreadId, is combined with
 * agentId by buildAgentThreadIdentity; when both are null, fallbackPendingIdentity is returned
 * unchanged.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun newAgentSessionIdentity(
  agentId: String,
  launchSpec: AgentThreadLaunchSpec,
  fallbackPendingIdentity: String,
): String =
  (launchSpec.preallocatedThreadId ?: launchSpec.containerThreadId)
    ?.let { buildAgentThreadIdentity(agentId, it) }
  ?: fallbackPendingIdentity
