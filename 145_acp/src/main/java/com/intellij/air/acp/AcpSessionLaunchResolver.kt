/*
 * Decides whether a stored ACP session can be launched again and, if so, with which launch route,
 * catalog entry and working directory. The resolve method reads the session projection and rejects
 * threads that are not ACP, are archived, or have a terminal status. It then takes one of three
 * paths: a prepared settings runtime is reused as is, a cloud target goes to resolveCloud, and a
 * local target is rebuilt through the launch contribution registry and the ACP catalog. Local
 * launches then pass the launch policy, the provisioning checks and workspace materialization, in
 * that order. Each refusal returns its own AcpSessionLaunchResolution case, such as Unavailable,
 * AgentNotFound, AgentDisabled, AwaitingProvisioning or WorkspaceUnavailable.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.AcpCustomAgentId
import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.air.acp.cloud.AirCloudCatalogEntry
import com.intellij.air.acp.cloud.AirCloudFeatureFlags
import com.intellij.air.acp.cloud.AirCloudFeatureGate
import com.intellij.air.acp.runtime.registry.AcpRegistryStatus
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentLaunchContributionService
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionRuntimeBinding
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.StateFlow
import java.nio.file.Path

/**
 * The default registryStatus supplier runs only when a catalog wait is needed, and first() throws
 * NoSuchElementException if no RegistryAcpAgentProvider is registered. The other defaults bind the
 * application service and the global cloud feature flags, so tests can pass their own instead.
 */
internal class AcpSessionLaunchResolver(
    private val runtimeStore: AcpSessionRuntimeStore,
    private val connections: ChannelStore,
    private val launchPolicy: AcpSessionLaunchPolicyService = service<AcpSessionLaunchPolicyServiceImpl>(),
    private val featureGate: AirCloudFeatureGate = AirCloudFeatureFlags,
    private val registryStatus: () -> StateFlow<AcpRegistryStatus> = {
        acpAgentProviders()
            .filterIsInstance<RegistryAcpAgentProvider>()
            .first()
            .registry
            .status
    },
) {
    // The resolveProvisioning callback maps a parsed agent id and an optional working directory to
    // a provisioning state. It may be called up to twice per resolve, but in practice at most
    // once, because the second call is skipped once a result exists.
    suspend fun resolve(
        ref: SessionRef,
        reason: String,
        resolveProvisioning: suspend (AcpAgentId, Path?) -> AcpAgentLaunchProvisioning,
    ): AcpSessionLaunchResolution {
        val threadId = ref.sessionId
        val projection = ref.sessionProjection.projection(threadId)
        val binding = projection.runtimeBinding
        LOG.info(
            "[$threadId] $reason projection: status=${projection.thread.status}, " +
                "runtimeKind=${projection.thread.runtimeKind}, binding=$binding, transcriptSize=${projection.transcript.size}",
        )
        // Either the binding or the thread runtime kind being Acp is enough to continue. A null
        // binding counts as not ACP, so a thread with no binding still passes if the thread itself
        // is ACP.
        if (binding?.runtimeKind != RuntimeKind.Acp && projection.thread.runtimeKind != RuntimeKind.Acp) {
            LOG.info("[$threadId] $reason skipped: projection is not ACP")
            return AcpSessionLaunchResolution.Unavailable
        }
        if (projection.thread.archived || projection.thread.status.isTerminalAcpThreadStatus()) {
            LOG.info("[$threadId] $reason skipped: archived or terminal threads do not own a live ACP runtime")
            return AcpSessionLaunchResolution.Unavailable
        }
        val preparedRuntime = runtimeStore.get(ref)
        // A prepared settings runtime skips the policy, provisioning, catalog and workspace steps.
        // It uses the project path as the working directory instead of the binding's cwd.
        if (preparedRuntime?.entry is AcpSettingsPreparationEntry) {
            val descriptor = preparedRuntime.launchDescriptor
            return AcpSessionLaunchResolution.Launchable(
                launch = descriptor.route,
                entry = preparedRuntime.entry,
                workingDirectory = Path.of(ref.pathKey.projectPath),
            )
        }

        val launchTargetId = binding?.launchTargetId
        // The cloud path needs both a binding and a launch target id, and it returns straight away
        // without reaching the local catalog logic.
        if (binding != null && launchTargetId != null && launchTargetId.isCloudLaunchTarget) {
            return resolveCloud(threadId, reason, projection, binding)
        }

        // This is null when there is no binding or launch target. It later feeds the owner retry,
        // provisioning and the catalog lookup.
        val persistedAgentFullId = binding?.launchTargetId?.let(::acpAgentIdFromLaunchTargetId)
        // This records an agent that the catalog never produced. A missing custom agent is then
        // reported as AgentNotFound rather than Unavailable.
        var absentAgentId: AcpAgentId? = null
        val launch = binding?.let { runtimeBinding ->
            val persistedOwnerId = runtimeBinding.agentId?.let { value -> runCatching { AgentId.from(value) }.getOrNull() }
            val persistedTargetId = runtimeBinding.launchTargetId
            if (persistedOwnerId != null && persistedTargetId != null) {
                val launchRegistry = AgentLaunchContributionService.getInstance()
                var resolved = resolveCanonicalAcpRehydrationRoute(persistedOwnerId, persistedTargetId, launchRegistry.snapshot())
                // The retry is made only when the persisted agent maps back to the same owner, so
                // a mismatched owner is never repaired by a catalog wait.
                if (resolved == null && persistedAgentFullId != null &&
                    acpCatalogAgentId(persistedAgentFullId) == persistedOwnerId
                ) {
                    // The owner may only become resolvable once the catalog knows the persisted agent.
                    when (val persistedAgentId = AcpAgentId.tryToParse(persistedAgentFullId)) {
                        is AcpRegistryAgentId, is AcpCustomAgentId -> {
                            val catalog = AcpAgentsCatalog.getInstance()
                            LOG.info("[$threadId] $reason waiting for the initial ACP catalog result: $persistedAgentFullId")
                            // A new registry snapshot is taken after the wait, because the earlier
                            // snapshot was taken before the catalog knew the agent.
                            if (awaitAcpCatalogEntryPresence(catalog, persistedAgentId, registryStatus())) {
                                resolved = resolveCanonicalAcpRehydrationRoute(persistedOwnerId, persistedTargetId, launchRegistry.snapshot())
                            } else {
                                absentAgentId = persistedAgentId
                            }
                        }
                        else -> Unit
                    }
                }
                resolved
            } else {
                null
            }
        }
        if (launch == null) {
            val absent = absentAgentId
            // Only custom agents turn into AgentNotFound. An absent registry agent, or any other
            // failed rehydration, falls through to Unavailable.
            if (absent is AcpCustomAgentId) {
                LOG.warn("[$threadId] $reason skipped: acp.json has no agent ${absent.fullId}")
                return AcpSessionLaunchResolution.AgentNotFound
            }
            LOG.warn("[$threadId] $reason skipped: ACP launch target has no canonical registry owner")
            return AcpSessionLaunchResolution.Unavailable
        }
        // A cwd string that Path.of rejects becomes a null working directory rather than failing
        // the launch.
        val workingDirectory = binding?.cwd?.let { runCatching { Path.of(it) }.getOrNull() }
        val cachedEntry = runtimeStore.get(ref)?.entry
        // The store is read again here. A cached entry is reused only while a running owner
        // reports itself connected, and in that case all later policy and provisioning checks are
        // skipped.
        if (cachedEntry != null && connections.runningOwnerReport(ref)?.isConnected == true) {
            LOG.info(
                "[$threadId] $reason launch target already cached: " +
                    "agentId=${cachedEntry.id.fullId}, displayName=${cachedEntry.displayName}",
            )
            return AcpSessionLaunchResolution.Launchable(launch, cachedEntry, workingDirectory)
        }

        // The policy must be loaded before the disabled check, so the check sees the current
        // settings.
        launchPolicy.awaitPolicy(launch)
        if (launchPolicy.isSessionAgentDisabled(ref, launch)) {
            LOG.info("[$threadId] $reason paused: agent is disabled for ${launch.targetId.value}")
            return AcpSessionLaunchResolution.AgentDisabled
        }

        // Provisioning is checked before the catalog wait only for a session already awaiting
        // provisioning, so such a session can report its blocked state without waiting for the
        // catalog.
        var provisioning = if (projection.awaitingProvisioning != null) {
            resolveProvisioningIfRepairable(threadId, projection, persistedAgentFullId, workingDirectory, resolveProvisioning)
        } else {
            null
        }
        provisioning.blockedResolution(projection)?.let { return it }

        // The catalog lookup may suspend until the registry reports the agent, as handled in
        // resolveCatalogEntry.
        val entry = cachedEntry ?: resolveCatalogEntry(persistedAgentFullId)

        // For sessions not already awaiting provisioning, the check runs only after the catalog
        // lookup, so a provisioning block still takes priority over a missing entry.
        provisioning = provisioning
            ?: resolveProvisioningIfRepairable(threadId, projection, persistedAgentFullId, workingDirectory, resolveProvisioning)
        provisioning.blockedResolution(projection)?.let { return it }

        // This comes after both provisioning checks, so a pending install yields
        // AwaitingProvisioning even when the catalog entry is absent.
        if (entry == null) return AcpSessionLaunchResolution.AgentNotFound
        // The workspace is restored last, only after every other check has passed.
        materializeWorkspace(ref, reason)?.let { return it }

        LOG.info("[$threadId] $reason resolved ACP launch target: agentId=${entry.id.fullId}, displayName=${entry.displayName}")
        return AcpSessionLaunchResolution.Launchable(launch, entry, workingDirectory)
    }

    // Returns null on success. Any other failure becomes WorkspaceUnavailable, carrying the
    // exception message, or an empty string if there is none.
    private suspend fun materializeWorkspace(
        ref: SessionRef,
        reason: String,
    ): AcpSessionLaunchResolution.WorkspaceUnavailable? {
        return try {
            AgentSessionWorkspaceIntegration.materializeSessionWorkspace(ref.localIdentity)
            null
        } catch (exception: Throwable) {
            // Control-flow exceptions such as coroutine cancellation must escape before the broad
            // catch turns them into a resolution.
            rethrowControlFlowException(exception)
            LOG.warn("[${ref.sessionId}] $reason skipped: the session workspace cannot be restored", exception)
            AcpSessionLaunchResolution.WorkspaceUnavailable(
                AcpBundle.message("acp.session.workspace.unavailable", exception.message.orEmpty()),
            )
        }
    }

    // Cloud launches always use AirCloudCatalogEntry and skip the launch policy, provisioning and
    // workspace materialization that local launches go through.
    private fun resolveCloud(
        threadId: SessionId,
        reason: String,
        projection: SessionProjection,
        binding: SessionRuntimeBinding,
    ): AcpSessionLaunchResolution {
        if (!featureGate.isEnabled) {
            LOG.info("[$threadId] $reason skipped: air.cloud.run.enabled is off")
            return AcpSessionLaunchResolution.Unavailable
        }
        if (binding.agentSessionId == null) {
            LOG.info("[$threadId] $reason skipped: the cloud run has no agent session to load")
            return AcpSessionLaunchResolution.Unavailable
        }
        // A concluded run is refused unless the projection is an imported existing session without
        // a transcript, the one case where loading the remote conversation is still needed.
        if (binding.runConcluded && !projection.isImportedExistingSessionWithoutTranscript()) {
            LOG.info("[$threadId] $reason skipped: the cloud run concluded, so Air holds its whole conversation")
            return AcpSessionLaunchResolution.Unavailable
        }
        val persistedOwnerId = binding.agentId?.let { value -> runCatching { AgentId.from(value) }.getOrNull() }
        val persistedTargetId = binding.launchTargetId
        val launch = if (persistedOwnerId != null && persistedTargetId != null) {
            resolveCanonicalAcpRehydrationRoute(
                persistedOwnerId,
                persistedTargetId,
                AgentLaunchContributionService.getInstance().snapshot(),
            )
        } else {
            null
        }
        if (launch == null) {
            LOG.warn("[$threadId] $reason skipped: the cloud launch target has no canonical owner")
            return AcpSessionLaunchResolution.Unavailable
        }
        val workingDirectory = binding.cwd?.let { runCatching { Path.of(it) }.getOrNull() }
        LOG.info("[$threadId] $reason resolved the cloud launch target: targetId=${launch.targetId.value}")
        return AcpSessionLaunchResolution.Launchable(
            launch = launch,
            entry = AirCloudCatalogEntry,
            workingDirectory = workingDirectory,
        )
    }

    // Maps provisioning to a resolution: null or Ready means continue, and Blocked with no pending
    // entry is Unavailable. Blocked with a pending entry is AwaitingProvisioning. The bound launch
    // target id is passed on only when the projection was not already awaiting provisioning. For
    // example, a restored thread with a binding and no awaitingProvisioning gets its
    // launchTargetId, while one already awaiting gets null.
    private fun AcpAgentLaunchProvisioning?.blockedResolution(
        projection: SessionProjection,
    ): AcpSessionLaunchResolution? = when (this) {
        null, AcpAgentLaunchProvisioning.Ready -> null
        is AcpAgentLaunchProvisioning.Blocked -> if (pendingEntry != null) {
            AcpSessionLaunchResolution.AwaitingProvisioning(
                boundLaunchTargetId = projection.runtimeBinding?.launchTargetId.takeIf { projection.awaitingProvisioning == null },
            )
        } else {
            AcpSessionLaunchResolution.Unavailable
        }
    }

    // An absent or unparseable agent id gives Blocked with no pending entry, which
    // blockedResolution turns into Unavailable.
    private suspend fun resolveProvisioningIfRepairable(
        threadId: SessionId,
        projection: SessionProjection,
        persistedAgentFullId: String?,
        workingDirectory: Path?,
        resolveProvisioning: suspend (AcpAgentId, Path?) -> AcpAgentLaunchProvisioning,
    ): AcpAgentLaunchProvisioning {
        val agentId = persistedAgentFullId?.let(AcpAgentId::tryToParse)
            ?: return AcpAgentLaunchProvisioning.Blocked(pendingEntry = null)
        return when (val provisioning = resolveProvisioning(agentId, workingDirectory)) {
            is AcpAgentLaunchProvisioning.Blocked -> if (provisioning.pendingEntry != null) {
                // A newly blocked restored session logs that it now awaits provisioning. An
                // already awaiting one passes the result through unchanged.
                if (projection.awaitingProvisioning != null) {
                    provisioning
                } else {
                    LOG.info("[$threadId] restored session awaits provisioning for ${agentId.fullId}")
                    AcpAgentLaunchProvisioning.Blocked(provisioning.pendingEntry)
                }
            } else {
                provisioning
            }
            else -> provisioning
        }
    }

    // Returns null, and logs a warning, when the id is missing, does not round-trip, never appears
    // in the catalog, or is present but not launchable.
    private suspend fun resolveCatalogEntry(persistedAgentFullId: String?): AcpCatalogEntry? {
        val fullId = persistedAgentFullId ?: run {
            LOG.warn("Cannot rehydrate ACP runtime without a decodable persisted launch target")
            return null
        }
        // Parsing must reproduce the exact stored string, so an id that parses only into a
        // different canonical form is rejected.
        val agentId = AcpAgentId.tryToParse(fullId)?.takeIf {
            it.fullId == fullId
        } ?: run {
            LOG.warn("Cannot parse persisted ACP agent full id: $fullId")
            return null
        }
        val catalog = AcpAgentsCatalog.getInstance()
        // The log is written only when the entry is not already in the current catalog value,
        // which avoids noise for a wait that will return at once.
        if (catalog.agentsFlow.value.none { it.id == agentId }) {
            LOG.info("Waiting for launchable ACP catalog entry by id: ${agentId.fullId}")
        }
        if (!awaitAcpCatalogEntryPresence(catalog, agentId, registryStatus())) {
            LOG.warn("Persisted ACP agent id is not in the catalog: ${agentId.fullId}")
            return null
        }
        // Presence alone is not enough: awaitLaunchableEntry may still return null for an entry
        // that exists but cannot be launched.
        return awaitLaunchableEntry(catalog, agentId).also { entry ->
            if (entry == null) LOG.warn("Persisted ACP agent id is not launchable: ${agentId.fullId}")
        }
    }

    private companion object {
        private val LOG = logger<AcpSessionLaunchResolver>()
    }
}
