/*
 * Packs the context needed by publishEnrichedInventoryProgress into a suspend callback over
 * discovered session rows. Code that only produces rows can then report enriched per-source
 * progress without knowing the catalog state, directories or inventory source.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionInventorySource
import com.intellij.air.shared.core.identity.LocalSessionIdentity

private class EnrichedInventoryProgressReporter(
  private val onProgressSourceResults: (List<AgentThreadSourceLoadResult>) -> Unit,
  private val supersededLocalIdentities: LinkedHashSet<LocalSessionIdentity>,
  private val unit: AgentThreadSourceLoadUnit,
  private val support: AgentThreadLoadSupport,
  private val projectDirectory: String,
  private val catalogLookupState: StructuredSessionCatalogLookupState,
  private val archivedProjectionProjectDirectory: String,
  private val inventorySource: AgentSessionInventorySource,
) : suspend (List<DiscoveredSessionRow>) -> Unit {
  override suspend fun invoke(rows: List<DiscoveredSessionRow>) {
    // Named arguments keep the two String directory parameters from being swapped by position.
    publishEnrichedInventoryProgress(
      onProgressSourceResults = onProgressSourceResults,
      supersededLocalIdentities = supersededLocalIdentities,
      unit = unit,
      support = support,
      projectDirectory = projectDirectory,
      catalogLookupState = catalogLookupState,
      archivedProjectionProjectDirectory = archivedProjectionProjectDirectory,
      inventorySource = inventorySource,
      rows = rows,
    )
  }
}
