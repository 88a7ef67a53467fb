/*
 * Presents a registry channel entry as a catalog entry whose start config is worked out at launch
 * time. Resolution needs the project's agent environment and looks the agent up in the channel's
 * current catalog snapshot. A runnable installed agent is preferred, and runtime overrides are
 * tried on it first; otherwise the installed or registry agent is turned into a config through
 * AcpAgentFactory.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpRuntimeOverrideAwareCatalogEntry
import com.intellij.air.acp.api.AcpRuntimeOverrides
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.openapi.project.Project

internal class ExternalCatalogEntry(
  private val entry: AcpCatalogChannelEntry.Registry,
  private val channel: AcpCatalogChannel,
) : AcpRuntimeOverrideAwareCatalogEntry {
  override val id: AcpAgentId = entry.id as AcpAgentId
  override val displayName: String = entry.displayName
  override val origin: AcpAgentOrigin = AcpAgentOrigin.EXTERNAL_REGISTRY
  override val catalogGenerationFingerprint: Any = entry.fingerprint

  override suspend fun resolveStartConfig(
    project: Project,
    runtimeOverrides: AcpRuntimeOverrides,
  ): AcpAgentStartConfig? {
    // Fails fast when the agent environment is not known yet, since installation lookup depends on
    // it.
    val eelDescriptor = project.airAgentEnvironment() ?: error("The agent machine is not known yet")
    // Null when the catalog has not loaded or lacks this agent.
    val registryAgent = channel.state.value.registryView.status.getCatalogOrNull()?.findAgent(entry.id as AcpAgentId)
    val installedAgent = runnableInstalledAgent(id, eelDescriptor) { registryAgent }
    // An override result returns at once; a null override falls through to the normal config path.
    installedAgent?.let { agent ->
      resolveOverriddenPackageStartConfig(agent, project, runtimeOverrides)?.let { return it }
    }

    // Fall back to the registry entry when nothing runnable is installed
    val agent = installedAgent ?: registryAgent
    // With neither an installed nor a registry agent, this warns and throws.
    val config = agent?.let { AcpAgentFactory.createAgentConfig(it, project) } ?: run {
      logger.warn("Cannot resolve start config for external agent $id: no suitable distribution")
      error("No suitable distribution for ACP agent ${id.fullId}")
    }
    return config.resolveAgentStartConfig(project)
  }
}
