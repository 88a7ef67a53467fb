/*
 * Snapshot of agent management state: presentation per launch target, catalog status (READY by
 * default) and an optional catalog error.
 */
package com.intellij.air.settings

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentManagementPresentation(
  @JvmField val targets: Map<AgentLaunchTargetId, AgentManagementTargetPresentation> = emptyMap(),
  @JvmField val catalogStatus: AgentManagementCatalogStatus = AgentManagementCatalogStatus.READY,
  @JvmField val catalogError: String? = null,
) {
  /**
   * Counts only targets whose offer is UPDATE, so hasUpdate alone is not enough when unaccepted
   * terms or a missing install take precedence; empty targets give 0.
   */
  val updateCount: Int
    get() = targets.values.count { it.offer == AgentManagementOffer.UPDATE }
}
