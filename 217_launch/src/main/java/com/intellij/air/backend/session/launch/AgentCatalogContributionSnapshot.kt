/*
 * Holds one contributor's catalog data as six read-only collections, each defaulting to empty, so
 * a contributor fills only the parts it supplies; as a data class, snapshots with equal contents
 * compare equal.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentCatalogContributionSnapshot(
  @JvmField val agentDescriptors: List<AgentDescriptor> = emptyList(),
  @JvmField val fallbackAgentDescriptors: List<AgentDescriptor> = emptyList(),
  @JvmField val launchContributions: List<AgentLaunchContribution> = emptyList(),
  @JvmField val launchTargets: List<AgentCatalogLaunchTargetContribution> = emptyList(),
  @JvmField val targetAgentMappings: Map<AgentLaunchTargetId, AgentId> = emptyMap(),
  @JvmField val threadSources: List<AgentSessionSource> = emptyList(),
) {
  companion object {
    /**
     * Shared instance built entirely from defaults, equal to any snapshot that supplies nothing.
     */
    @JvmField
    val EMPTY: AgentCatalogContributionSnapshot = AgentCatalogContributionSnapshot()
  }
}
