/*
 * Immutable view state for the agent catalog: registry load state, agent entries, per-key
 * operation states, and an optional load error and announcement; the defaults describe a loading,
 * empty catalog.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.shared.AcpAgentManagementEntry
import com.intellij.air.acp.shared.AcpAgentManagementState

internal data class AcpAgentCatalogState(
  @JvmField val registryState: AcpAgentManagementState = AcpAgentManagementState.LOADING,
  @JvmField val agents: List<AcpAgentManagementEntry> = emptyList(),
  @JvmField val operations: Map<String, AcpAgentOperationUiState> = emptyMap(),
  @JvmField val loadError: String? = null,
  @JvmField val announcement: AcpAgentManagementAnnouncement? = null,
)
