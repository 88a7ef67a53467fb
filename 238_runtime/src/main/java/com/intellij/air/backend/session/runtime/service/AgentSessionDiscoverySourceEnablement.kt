/*
 * Decides which session sources take part in session discovery, and filters lists of sources while
 * logging the ones it skips. A source passes when isAgentEnabled accepts its agent for the given
 * catalog and settings, or whenever its discovery kind is MATERIALIZED_REPLICA, whatever that
 * check says. The list filter takes the catalog snapshot once and reuses it for every source.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.openapi.diagnostic.logger

import java.util.Locale

private val SOURCE_ENABLEMENT_LOG = logger<AgentSessionSource>()

/**
 * The default argument takes a new catalog snapshot on each call; pass a snapshot in to check many
 * sources against the same one.
 */
fun AgentSessionSource.isEnabledForSessionDiscovery(
  agentEnablementSettings: AgentIdSettingsService,
  catalog: AgentCatalogSnapshotDto = backendAgentCatalogSnapshot(),
): Boolean =
  isAgentEnabled(catalog, agentEnablementSettings, agentId) ||
  discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA

fun List<AgentSessionSource>.filterEnabledForSessionDiscovery(
  agentEnablementSettings: AgentIdSettingsService,
  context: String,
): List<AgentSessionSource> {
  val catalog = backendAgentCatalogSnapshot()
  val enabledSources = ArrayList<AgentSessionSource>(size)
  val skippedSources = ArrayList<String>()
  for (source in this) {
    if (source.isEnabledForSessionDiscovery(agentEnablementSettings, catalog)) {
      enabledSources += source
    }
    else {
      skippedSources += source.discoveryEnablementLogLabel()
    }
  }
  if (skippedSources.isNotEmpty()) {
    // The debug check means the joined source list and the message are only built when debug
    // logging is on.
    if (SOURCE_ENABLEMENT_LOG.isDebugEnabled) {
      SOURCE_ENABLEMENT_LOG.debug(
        "Session discovery sources skipped by enablement policy: context=$context, skipped=${skippedSources.size}, sources=${skippedSources.joinToString()}"
      )
    }
  }
  return enabledSources
}

private fun AgentSessionSource.discoveryEnablementLogLabel(): String {
  val agentId = agentId
  val launchTargetId = launchTargetId
  // Locale.ROOT keeps the lowercasing independent of the default locale, so MATERIALIZED_REPLICA
  // always becomes materialized_replica.
  val sourceKind = discoverySourceKind().name.lowercase(Locale.ROOT)
  return "${agentId.rawValue}/${launchTargetId.rawValue}/$sourceKind/${this::class.java.simpleName}"
}
