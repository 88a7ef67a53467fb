/*
 * Asks each registered catalog contributor for its snapshot and combines them, in extension-list
 * order, into one through mergeAgentCatalogContributionSnapshots.
 */
package com.intellij.air.backend.session.launch

import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object AgentCatalogContributors {
  private val EP = ExtensionPointName<AgentCatalogContributor>("com.intellij.air.agentCatalogContributor")

  fun snapshot(): AgentCatalogContributionSnapshot {
    return mergeAgentCatalogContributionSnapshots(extensions().map(AgentCatalogContributor::snapshot))
  }

  private fun extensions(): List<AgentCatalogContributor> {
    // With no registered extensions this returns an empty list.
    return if (EP.hasAnyExtensions()) EP.extensionList else emptyList()
  }
}
