package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor
import org.jetbrains.annotations.ApiStatus

private val logger = Logger.getInstance(AcpAgentArtifactReadiness::class.java)

@ApiStatus.Internal
suspend fun getAcpAgentArtifactReadiness(
  agent: ExternalAgent,
  eelDescriptor: EelDescriptor,
  overriddenRuntimeCommands: Set<String> = emptySet(),
): AcpAgentArtifactReadiness? = AcpAgentArtifactReadinessProbe().readiness(agent, eelDescriptor, overriddenRuntimeCommands)

/**
 * Picks the install to start when the installed snapshot and the registry entry
 * disagree on version.
 *
 * The snapshot is used unless it is MISSING here and a registry entry with a different
 * version exists. In that case the registry entry is used only when it is READY;
 * otherwise the snapshot is kept with its own readiness.
 */
@ApiStatus.Internal
internal suspend fun resolveRunnableInstall(
  snapshot: ExternalAgent,
  registryEntry: ExternalAgent?,
  readiness: suspend (ExternalAgent) -> AcpAgentArtifactReadiness?,
): AcpRunnableInstall {
  val snapshotReadiness = readiness(snapshot)
  // A null readiness is not MISSING, so the snapshot is kept without probing the registry entry;
  // the second probe runs only for a MISSING snapshot with a differently versioned entry.
  if (snapshotReadiness != AcpAgentArtifactReadiness.MISSING ||
      registryEntry == null ||
      registryEntry.version == snapshot.version
  ) {
    return AcpRunnableInstall(snapshot, snapshotReadiness)
  }

  val registryReadiness = readiness(registryEntry)
  // Any registry readiness other than READY, including null, falls back to the snapshot with its
  // MISSING readiness.
  return if (registryReadiness == AcpAgentArtifactReadiness.READY) {
    AcpRunnableInstall(registryEntry, AcpAgentArtifactReadiness.READY)
  }
  else AcpRunnableInstall(snapshot, snapshotReadiness)
}

/**
 * Resolves the install whose artifacts should be used when starting a session with
 * [agentId] on [eelDescriptor], or null when the agent is not installed.
 *
 * Normally that is simply the installed overlay version. Only when the overlay's version
 * and the registry entry disagree is the runnable one chosen by [resolveRunnableInstall].
 * [registryEntry] looks up the registry entry for [agentId], by default in [AcpRegistryManager].
 */
internal suspend fun runnableInstalledAgent(
  agentId: AcpAgentId,
  eelDescriptor: EelDescriptor,
  registryEntry: suspend () -> ExternalAgent? = {
    serviceAsync<AcpRegistryManager>().findAgent(agentId)
  },
): ExternalAgent? {
  val registryAgent = registryEntry()
  val snapshot = serviceAsync<AcpInstalledOverlayService>().installedAgentView(agentId) ?: return null
  // Readiness is probed with no overridden runtime commands.
  val agent = resolveRunnableInstall(snapshot, registryAgent) { agent -> getAcpAgentArtifactReadiness(agent, eelDescriptor) }.agent
  // Identity check: resolveRunnableInstall returns the same snapshot instance unless it switched
  // to the registry entry.
  if (agent !== snapshot) {
    // The installed snapshot is missing here, so the cached registry build is run instead.
    logger.info("Using the cached $agentId v${agent.version}: this IDE has no cache of the installed v${snapshot.version}")
  }
  return agent
}
