/*
 * Pairs an agent identifier with its session parameters as one immutable value used in new-session
 * composer state.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentSessionParameters
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentNewSessionAgentValues(
  val agentId: AgentId,
  val parameters: AgentSessionParameters,
)
