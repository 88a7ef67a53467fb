/*
 * Represents one agent from the external registry as a catalog entry, optionally paired with a
 * local distribution. The display name and the start config are both worked out at call time from
 * shared IDE services, so they follow the current installation state. A start config comes from
 * the first of these that succeeds: an override-aware package config built from the installed
 * view, then the agent factory applied to the installed view or the registry agent.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.air.acp.api.AcpRuntimeOverrideAwareCatalogEntry
import com.intellij.air.acp.api.AcpRuntimeOverrides
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Catalog entry for an agent from the external registry.
 *
 * [resolveStartConfig] prefers the installed view of the agent from [AcpInstalledOverlayService]
 * and falls back to the registry agent itself.
 */
internal class ExternalCatalogEntry(
  private val agent: ExternalAgent,
  private val localOverlay: LocalDistribution?,
) : AcpRuntimeOverrideAwareCatalogEntry {
  /**
   * The cast throws ClassCastException at construction if the agent's id is not a registry id.
   */
  override val id: AcpAgentId = agent.id as AcpRegistryAgentId
  override val origin: AcpAgentOrigin = AcpAgentOrigin.EXTERNAL_REGISTRY
  override val catalogGenerationFingerprint: Any =
    ExternalCatalogEntryFingerprint(agent, localOverlay)

  /**
   * This is a getter, so it is evaluated on every read. The "[*]" suffix appears only when a local
   * overlay exists and the agent is currently reported as installed.
   */
  override val displayName: String
    get() = if (localOverlay != null &&
                service<AcpAgentInstallationState>().isInstalled(id)) {
      "${agent.name} [*]"
    }
    else agent.name

  override suspend fun resolveStartConfig(
    project: Project,
    runtimeOverrides: AcpRuntimeOverrides,
  ): AcpAgentStartConfig {
    val installedView = service<AcpInstalledOverlayService>().installedAgentView(id)
    if (installedView != null) {
      // A null result from the override-aware path falls through to the factory path below. It
      // does not fail.
      resolveOverriddenPackageStartConfig(installedView, project, runtimeOverrides)?.let { return it }
    }

    val resolvedAgent = installedView ?: agent
    // A null factory result is logged and then raised as IllegalStateException, so callers never
    // receive a null config.
    val config = AcpAgentFactory.createAgentConfig(resolvedAgent, project) ?: run {
      logger.warn("Cannot resolve start config for external agent $id: no suitable distribution")
      throw IllegalStateException("No suitable distribution for ACP agent ${id.fullId}")
    }
    return config.resolveAgentStartConfig(project)
  }
}
