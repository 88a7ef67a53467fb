package com.intellij.air.acp.api

import com.intellij.openapi.components.service

import org.jetbrains.annotations.ApiStatus

/**
 * Aggregated read-only catalog of ACP agents: download-on-demand registry
 * agents plus custom agents. Contributed via
 * [AcpCatalogEntryProvider] and aggregated by the application service.
 */
@ApiStatus.Internal
public interface AcpAgentsCatalog {
  /**
   * StateFlow always holds a value, so new collectors receive the current list at once.
   */
  public val agentsFlow: kotlinx.coroutines.flow.StateFlow<List<AcpCatalogEntry>>
  /**
   * Returns null for an unknown id. When resolving a stored id, call awaitLocalAgentsRead first so
   * an unfinished registry read is not taken as not-found.
   */
  public fun get(id: AcpAgentId): AcpCatalogEntry?

  /**
   * Completes after the first local-registry READ catalog has been applied, or immediately when none is
   * pending. Callers resolving by stable ID (e.g. session resume) use this so a still-refreshing registry
   * does not produce a transient not-found, while still letting a warm catalog resolve without being blocked
   * on the network.
   */
  public suspend fun awaitLocalAgentsRead() {
  }

  public companion object {
    /**
     * Looked up as an application-level service on every call.
     */
    public fun getInstance(): AcpAgentsCatalog {
      return service<AcpAgentsCatalog>()
    }
  }
}
