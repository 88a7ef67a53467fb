/*
 * Decides whether a persisted ACP session can get a live runtime and, if so, with which route,
 * catalog entry and working directory. resolve reads the session projection and rejects threads
 * that are not ACP, are archived or are terminal. It then requires a canonical route built from
 * the persisted binding. A cached entry with a connected owner returns at once. Otherwise disabled
 * agents pause, the caller's provisioning callback is consulted, and the catalog is awaited for a
 * launchable entry, with blockedResolution turning blocked provisioning into a result both before
 * and after that lookup.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentLaunchContributionService
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path

internal class AcpSessionLaunchResolver(
  private val runtimeStore: AcpSessionRuntimeStore,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val launchPolicy: AcpSessionLaunchPolicyService = service<AcpSessionLaunchPolicyServiceImpl>(),
) {
  suspend fun resolve(
    ref: SessionRef,
    reason: String,
    resolveProvisioning: suspend (AcpAgentId, Path?) -> AcpAgentLaunchProvisioning,
  ): AcpSessionLaunchResolution? {
    val threadId = ref.getSessionId()
    val projection = ref.getSessionLog().projection(threadId)
    val binding = projection.runtimeBinding
    LOG.info(
      "[${threadId.toString()}] $reason projection: status=${projection.thread.status}, " +
      "runtimeKind=${projection.thread.runtimeKind}, binding=$binding, transcriptSize=${projection.transcript.size}"
    )
    // Either marker is enough: a thread whose kind is Acp passes even when it has no binding at
    // all.
    if (binding?.runtimeKind != RuntimeKind.Acp && projection.thread.runtimeKind != RuntimeKind.Acp) {
      LOG.info("[${threadId.toString()}] $reason skipped: projection is not ACP")
      return AcpSessionLaunchResolution.Unavailable
    }
    if (projection.thread.archived || projection.thread.status.isTerminalAcpThreadStatus()) {
      LOG.info("[${threadId.toString()}] $reason skipped: archived or terminal threads do not own a live ACP runtime")
      return AcpSessionLaunchResolution.Unavailable
    }
    // A route exists only when the persisted owner agent and launch target agree with the registry
    val route = binding?.let { runtimeBinding ->
      val ownerAgentId = runtimeBinding.agentId?.let { value -> runCatching { AgentId.from(value) }.getOrNull() }
      // An owner agentId that AgentId.from rejects becomes null here, so a malformed owner ends
      // with no route, just like a missing one.
      val targetId = runtimeBinding.launchTargetId
      if (ownerAgentId != null && targetId != null) {
        resolveCanonicalAcpRehydrationRoute(ownerAgentId, targetId, AgentLaunchContributionService.getInstance().snapshot())
      }
      else {
        null
      }
    }
    if (route == null) {
      LOG.warn(
        "[${threadId.toString()}] $reason skipped: ACP runtime binding owner does not match canonical registry ownership",
      )
      // AgentNotFound is reported only when a launch target was persisted; without one the session
      // is simply Unavailable.
      return if (binding?.launchTargetId != null) AcpSessionLaunchResolution.AgentNotFound else AcpSessionLaunchResolution.Unavailable
    }
    // An unparseable persisted cwd becomes null instead of failing the resolution.
    val cwd = binding?.cwd?.let { runCatching { Path.of(it) }.getOrNull() }
    val cachedEntry = runtimeStore.get(ref)?.entry
    // The cached entry short-circuits only while its owner reports connected; with a disconnected
    // owner the code falls through, but the cached entry is still preferred over the catalog
    // further down.
    if (cachedEntry != null && owners.get(ref)?.snapshot()?.connected == true) {
      LOG.info("[${threadId.toString()}] $reason launch target already cached: agentId=${cachedEntry.id.fullId}, displayName=${cachedEntry.displayName}")
      return AcpSessionLaunchResolution.Launchable(
        route = route,
        entry = cachedEntry,
        cwd = cwd,
      )
    }
    // This runs after the cache shortcut, so an already connected runtime is returned even if its
    // agent is now disabled.
    if (launchPolicy.isAgentDisabled(route)) {
      LOG.info(
        "[${threadId.toString()}] $reason paused: agent is disabled for ${route.targetId.value}",
      )
      return AcpSessionLaunchResolution.AgentDisabled
    }

    val acpAgentFullId = binding?.launchTargetId?.let(::acpAgentIdFromLaunchTargetId)
    // This early provisioning pass runs only for sessions already awaiting provisioning, so such
    // sessions are answered before any wait on the catalog.
    val provisioning = if (projection.awaitingProvisioning != null) {
      resolveProvisioningIfRepairable(threadId, projection, acpAgentFullId, cwd, resolveProvisioning)
    }
    else {
      null
    }
    blockedResolution(provisioning, projection)?.let { return it }

    val entry = cachedEntry ?: resolveCatalogEntry(acpAgentFullId)
    // If the early pass ran, its result is reused, including Ready, and the callback is not called
    // again.
    val resolvedProvisioning = provisioning
                               ?: resolveProvisioningIfRepairable(
                                 threadId = threadId,
                                 projection = projection,
                                 acpAgentFullId = acpAgentFullId,
                                 cwd = cwd,
                                 resolveProvisioning = resolveProvisioning,
                               )
    blockedResolution(resolvedProvisioning, projection)?.let { return it }
    // This check comes after the provisioning checks, so a blocked outcome takes precedence over a
    // missing catalog entry.
    if (entry == null) {
      return AcpSessionLaunchResolution.Unavailable
    }

    LOG.info("[${threadId.toString()}] $reason resolved ACP launch target: agentId=${entry.id.fullId}, displayName=${entry.displayName}")
    return AcpSessionLaunchResolution.Launchable(
      route = route,
      entry = entry,
      cwd = cwd,
    )
  }

  /**
   * Maps provisioning to a terminal result, or returns null to continue. Null and Ready continue.
   * Blocked without a pending entry becomes Unavailable. Blocked with one becomes
   * AwaitingProvisioning, which carries the binding's launch target as the repair target only when
   * the projection was not already awaiting provisioning.
   */
  private fun blockedResolution(provisioning: AcpAgentLaunchProvisioning?, projection: SessionProjection): AcpSessionLaunchResolution? {
    return when (provisioning) {
      null, AcpAgentLaunchProvisioning.Ready -> null
      is AcpAgentLaunchProvisioning.Blocked -> {
        if (provisioning.pendingEntry == null) {
          AcpSessionLaunchResolution.Unavailable
        }
        else {
          AcpSessionLaunchResolution.AwaitingProvisioning(
            repairLaunchTargetId = projection.runtimeBinding?.launchTargetId.takeIf { projection.awaitingProvisioning == null },
          )
        }
      }
    }
  }

  private suspend fun resolveProvisioningIfRepairable(
    threadId: SessionId,
    projection: SessionProjection,
    acpAgentFullId: String?,
    cwd: Path?,
    resolveProvisioning: suspend (AcpAgentId, Path?) -> AcpAgentLaunchProvisioning,
  ): AcpAgentLaunchProvisioning? {
    // A missing or unparseable agent id yields Blocked(null), which blockedResolution turns into
    // Unavailable.
    val agentId = acpAgentFullId?.let(AcpAgentId::tryToParse) ?: return AcpAgentLaunchProvisioning.Blocked(null)
    return when (val provisioning = resolveProvisioning(agentId, cwd)) {
      is AcpAgentLaunchProvisioning.Blocked -> {
        val entry = provisioning.pendingEntry ?: return provisioning
        // Already-awaiting sessions get the callback's result unchanged. Otherwise the newly found
        // wait is logged and returned as a Blocked carrying the same pending entry.
        if (projection.awaitingProvisioning != null) provisioning
        else {
          LOG.info("[${threadId.toString()}] restored session awaits provisioning for ${agentId.fullId}")
          AcpAgentLaunchProvisioning.Blocked(entry)
        }
      }
      AcpAgentLaunchProvisioning.Ready -> provisioning
    }
  }

  private suspend fun resolveCatalogEntry(acpAgentFullId: String?): AcpCatalogEntry? {
    if (acpAgentFullId == null) {
      LOG.warn("Cannot rehydrate ACP runtime without a decodable persisted launch target")
      return null
    }
    val agentId = AcpAgentId.tryToParse(acpAgentFullId)
    // The parsed id must render back to exactly the persisted string, so ids that only parse
    // loosely are rejected.
    if (agentId == null || agentId.fullId != acpAgentFullId) {
      LOG.warn("Cannot parse persisted ACP agent full id: $acpAgentFullId")
      return null
    }
    val catalog = AcpAgentsCatalog.getInstance()
    // This check only decides whether to log before the catalog lookup.
    if (catalog.agentsFlow.value.none { it.id == agentId }) {
      LOG.info("Waiting for launchable ACP catalog entry by id: ${agentId.fullId}")
    }
    // A null result here is logged as not launchable and returned, and resolve then reports
    // Unavailable.
    val entry = catalog.awaitLaunchableEntry(agentId)
    if (entry == null) {
      LOG.warn("Persisted ACP agent id is not launchable: ${agentId.fullId}")
    }
    return entry
  }

  private companion object {
    private val LOG = Logger.getInstance(AcpSessionLaunchResolver::class.java)
  }
}
