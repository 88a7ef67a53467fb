/*
 * Holds what one catalog read produced as a fixed set of values: the registry view and refresh
 * state are public, while local agents, their error text, the overlay, channel entries, raw JSON
 * and an optional binding stay internal to the module. Two shared constants cover the states
 * before any read and when no channel exists.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.config.AcpAgentConfig
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * What one catalog read yields.
 */
@ApiStatus.Internal
public class AcpCatalogState(
  public val source: AcpCatalogStateSource,
  public val runtimeStarted: Boolean,
  public val registryView: AcpRegistryView,
  public val registryRefresh: AcpRegistryRefreshState,
  internal val localAgents: Map<AcpAgentId, AcpAgentConfig>?,
  internal val localError: String?,
  internal val overlay: AcpCatalogOverlay,
  internal val entries: List<AcpCatalogChannelEntry>,
  internal val json: JsonObject,
  internal val binding: AcpCatalogBindingKey? = null,
  internal val bind: AcpCatalogBind? = null,
) {
  /**
   * Both constants share one empty JsonObject, and neither sets binding or bind, so both stay
   * null.
   */
  public companion object {
    // Must be initialized before the states below, which use it.
    private val EMPTY_JSON: JsonObject = JsonObject(emptyMap())

    /**
     * A null localAgents here separates "not read yet" from WITHOUT_CHANNEL's empty map, and the
     * registry status reads InProgress.
     */
    public val NOT_READ: AcpCatalogState = AcpCatalogState(
      source = AcpCatalogStateSource.NOT_READ,
      runtimeStarted = false,
      registryView = AcpRegistryView(status = AcpRegistryStatus.InProgress, origin = AcpRegistryOrigin.DEFAULT),
      registryRefresh = AcpRegistryRefreshState.NONE,
      localAgents = null,
      localError = null,
      overlay = AcpCatalogOverlay.NOT_READ,
      entries = emptyList(),
      json = EMPTY_JSON,
    )

    /**
     * The registry status is Unavailable, and the overlay holds an empty installed file with no
     * read error, so this state shows zero local agents.
     */
    public val WITHOUT_CHANNEL: AcpCatalogState = AcpCatalogState(
      source = AcpCatalogStateSource.WITHOUT_CHANNEL,
      runtimeStarted = false,
      registryView = AcpRegistryView(status = AcpRegistryStatus.Unavailable, origin = AcpRegistryOrigin.DEFAULT),
      registryRefresh = AcpRegistryRefreshState.NONE,
      localAgents = emptyMap(),
      localError = null,
      overlay = AcpCatalogOverlay(installed = AcpInstalledOverlayFile.Read(AcpInstalledOverlay.EMPTY), readError = null),
      entries = emptyList(),
      json = EMPTY_JSON,
    )
  }
}
