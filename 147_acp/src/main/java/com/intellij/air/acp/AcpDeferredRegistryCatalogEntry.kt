package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.openapi.project.Project

/**
 * Handle for a catalog entry whose registry payload may arrive after its catalog identity;
 * the start config is resolved through the live entry with the same id.
 */
class AcpDeferredRegistryCatalogEntry(
  override val id: AcpAgentId,
  override val displayName: String,
) : AcpCatalogEntry {
  override val origin: AcpAgentOrigin
    get() = AcpAgentOrigin.EXTERNAL_REGISTRY

  /**
   * Reads the catalog's current snapshot once; it does not wait for the entry to arrive.
   */
  override suspend fun resolveStartConfig(project: Project): AcpAgentStartConfig {
    // Skips this handle by identity so it never resolves through itself; fails until another entry
    // with this id exists.
    val entry = AcpAgentsCatalog.getInstance().agentsFlow.value
      .firstOrNull { it.id == id && it !== this }
      ?: error("ACP registry entry ${id.fullId} is still unavailable")
    return entry.resolveStartConfig(project)
  }
}
