/*
 * Serializable snapshot pairing a management state with two lists of agent entries.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Both lists default to empty when omitted.
 */
@Serializable
@ApiStatus.Internal
data class AcpAgentManagementSnapshot(
  val state: AcpAgentManagementState,
  val agents: List<AcpAgentManagementEntry> = emptyList(),
  val localAgents: List<AcpAgentManagementEntry> = emptyList(),
)
