/*
 * Holds what opening a view on an agent thread needs: identity, launch spec, runtime id, title and
 * an optional subagent id.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewOpenPlan(
  @JvmField val threadIdentity: String,
  @JvmField val launchSpec: AgentThreadLaunchSpec,
  @JvmField val runtimeThreadId: String,
  @JvmField val threadTitle: String,
  @JvmField val subAgentId: String?,
)
