package com.intellij.air.acp

import com.intellij.air.shared.core.thread.AgentId

/**
 * Catalog entry facts together with the agent mappings.
 */
private data class AcpSnapshotInputs(
  @JvmField val entryFacts: List<AcpCatalogEntryFact>,
  @JvmField val mappings: Map<String, AgentId>,
)
