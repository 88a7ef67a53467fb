/*
 * Serializable value that pairs an agent id with the parameters for starting a new session.
 */
package com.intellij.air.shared.mobile

import com.intellij.air.shared.prompt.AgentSessionParameters
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
internal data class AirMobileNewSessionAgentValues(
  val agentId: String,
  val parameters: AgentSessionParameters,
)
