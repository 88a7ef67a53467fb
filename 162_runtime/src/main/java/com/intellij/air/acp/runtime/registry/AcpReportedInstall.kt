/*
 * Holds an agent id with a flag telling whether its reported install was explicit.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AcpReportedInstall(
  val agentId: com.intellij.air.acp.api.AcpAgentId,
  val explicit: Boolean,
)
