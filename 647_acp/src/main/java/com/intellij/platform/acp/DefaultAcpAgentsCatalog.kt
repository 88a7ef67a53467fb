/*
 * Supplies an agent catalog that stays empty: the flow holds an empty list, and every lookup
 * returns null.
 */
package com.intellij.platform.acp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class DefaultAcpAgentsCatalog : AcpAgentsCatalog {
  override val agentsFlow: StateFlow<List<AcpCatalogEntry>> = MutableStateFlow(emptyList())

  override fun get(id: AcpAgentId): AcpCatalogEntry? = null
}
