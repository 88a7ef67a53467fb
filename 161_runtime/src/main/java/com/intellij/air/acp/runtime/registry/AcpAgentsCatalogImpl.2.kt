package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.AcpRuntimeOverrides
import com.intellij.air.acp.runtime.config.AcpAgentConfig
import com.intellij.air.acp.runtime.config.AcpAgentsConfigService
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import org.jetbrains.annotations.ApiStatus

private val logger = Logger.getInstance(AcpAgentsCatalogImpl::class.java)

/**
 * Current snapshot of user-configured agents from [AcpAgentsConfigService].
 * Only [LocalAcpAgentConfig] entries are included; other config kinds are skipped.
 */
@ApiStatus.Internal
fun localAcpAgentConfigs(): Map<AcpAgentId, LocalAcpAgentConfig> {
  // A missing service throws instead of returning an empty map, and the message carries the
  // classloader and client id so the failed lookup can be traced.
  val service =
    ApplicationManager.getApplication().getService(AcpAgentsConfigService::class.java)
      ?: throw RuntimeException(
        "Cannot find service ${AcpAgentsConfigService::class.java.name} " +
          "(classloader=${AcpAgentsConfigService::class.java.classLoader}, " +
          "client=${ClientId.currentOrNull})"
      )
  // Reads the flow's current value once, so callers get a point-in-time copy; later config changes
  // are not reflected.
  return service.localAgentConfigsFlow.value
    .mapNotNull { (id, cfg) -> (cfg as? LocalAcpAgentConfig)?.let { id to it } }
    .toMap()
}

/**
 * Merges user-configured local agents and registry-sourced [ExternalAgent]s
 * into a single list.
 *
 * Ordering:
 *  1. Local agents ([LocalAcpAgentConfig] entries only), sorted by fullId.
 *  2. Registry [ExternalAgent]s from [registryStatus], each paired with the
 *     locally installed distribution reported by [overlayView].
 */
fun composeAcpCatalogEntries(
  localConfigs: Map<AcpAgentId, AcpAgentConfig>,
  registryStatus: AcpRegistryStatus,
  overlayView: AcpInstalledOverlayView = AcpInstalledOverlayView.EMPTY,
): List<AcpCatalogEntry> {
  val merged = mutableListOf<AcpCatalogEntry>()
  // Sorting by fullId keeps local entries in a stable order whatever the map's iteration order;
  // non-local configs are skipped.
  localConfigs.entries.sortedBy { it.key.fullId }.forEach { (aid, cfg) ->
    val local = cfg as? LocalAcpAgentConfig ?: return@forEach
    merged += LocalCatalogEntry(aid, local)
  }
  // With no registry loaded this is empty, and only local entries are returned.
  val registryEntries =
    registryStatus.registryOrNull?.agents.orEmpty().map { agent ->
      ExternalCatalogEntry(
        agent,
        overlayView.localDistribution(agent.id),
      )
    }
  merged += registryEntries
  return merged
}

/**
 * Applies the user's package-runtime command override to a registry
 * agent's package distribution. Returns `null` when no override applies
 * (no overrides configured, non-package distribution, or no override for
 * the distribution's runner).
 */
suspend fun resolveOverriddenPackageStartConfig(
  agent: ExternalAgent,
  project: Project,
  runtimeOverrides: AcpRuntimeOverrides,
): AcpAgentStartConfig? {
  // Returns early so the project's environment API is never resolved when no overrides exist.
  if (runtimeOverrides.commands.isEmpty()) {
    return null
  }
  val descriptor = project.getEelDescriptor()
  val eelPlatform = descriptor.toEelApi().platform
  val distribution = AcpDistributionResolver.resolve(agent, eelPlatform) as? AcpDistributionResolver.ResolvedDistribution.Package ?: return null
  val override = runtimeOverrides[distribution.runner] ?: return null
  val packageRef =
    if (agent.version.isBlank()) distribution.packageName
    else "${distribution.packageName}@${agent.version}"
  // The final argument order is the override's prefix, then the package reference, then the
  // distribution's own args.
  return AcpAgentStartConfig.create(
    override.command,
    override.argsPrefix + packageRef,
    distribution.args,
    distribution.env,
  )
}
