/*
 * Produces diagnostics for the agents in a project's agent environment and performs the
 * maintenance actions offered alongside them: removing cached adapters, purging runtimes and
 * changing download consent. snapshot resolves the environment first, then builds the ACP rows on
 * the IO dispatcher and the CLI rows afterwards, turning any non-cancellation failure into an
 * error snapshot. For ACP rows, registry and installed records are merged, each agent's
 * distribution is resolved for the platform, and the distribution decides the adapter, runtime and
 * consent states. Mutating calls run through operation, so exceptions come back as FAILED results,
 * while resolvedAgentOperation first supplies the parsed id, environment and current distribution.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.air.acp.runtime.registry.AcpAgentArtifactCache
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpDistributionResolver
import com.intellij.air.acp.runtime.registry.AcpInstalledOverlayService
import com.intellij.air.acp.runtime.registry.AcpPaths
import com.intellij.air.acp.runtime.registry.AcpRegistryCatalog
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager
import com.intellij.air.acp.runtime.registry.ExternalAgent
import com.intellij.air.acp.runtime.registry.getCatalogOrNull
import com.intellij.air.acp.shared.AcpAgentArtifactStateDto
import com.intellij.air.acp.shared.AcpAgentConsentStateDto
import com.intellij.air.acp.shared.AcpAgentDiagnosticsOperationResultDto
import com.intellij.air.acp.shared.AcpAgentDiagnosticsOperationStatusDto
import com.intellij.air.acp.shared.AcpAgentDistributionKindDto
import com.intellij.air.acp.shared.AcpManagedAgentDiagnosticsDto
import com.intellij.air.acp.shared.AgentInstallationDiagnosticsSnapshotDto
import com.intellij.air.acp.shared.CliAgentAvailabilityStateDto
import com.intellij.air.acp.shared.CliAgentDiagnosticsDto
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.provider.toEelApi
import java.nio.file.Files
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpAgentInstallationDiagnostics {
    /**
     * Returns false without purging or publishing when the environment is unknown. Otherwise it
     * reports true only when purgeAll returns an empty collection.
     */
    suspend fun deleteDownloadedAgents(project: Project): Boolean {
        val environment = project.airAgentEnvironment() ?: return false
        val deleted = serviceAsync<AcpAgentArtifactCache>()
            .purgeAll(environment).isEmpty()
        // The invalidation is published whatever purgeAll returned, so listeners refresh even
        // after a partial purge.
        publishAcpProvisioningStateInvalidated(project, emptyList())
        return deleted
    }

    /**
     * Only cancellation escapes this method; every other failure ends up in the snapshot's error
     * field with the environment name filled in.
     */
    suspend fun snapshot(project: Project): AgentInstallationDiagnosticsSnapshotDto {
        val environment = project.airAgentEnvironment()
        if (environment == null) {
            return AgentInstallationDiagnosticsSnapshotDto(
                environmentName = "",
                error = "The agent machine is not known yet",
            )
        }

        return try {
            val platform = environment.toEelApi().platform
            // Row collection checks files on disk, so it runs on the IO dispatcher; the CLI rows
            // below are collected in the caller's context.
            val acpAgents = withContext(Dispatchers.IO) {
                collectAcpAgents(environment, platform)
            }
            AgentInstallationDiagnosticsSnapshotDto(
                environmentName = environment.name,
                acpAgents = acpAgents,
                cliAgents = collectCliAgents(environment),
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation is not reported as a
            // diagnostics error.
            throw e
        } catch (e: Exception) {
            LOG.warn("Failed to collect ACP/CLI agent installation diagnostics", e)
            AgentInstallationDiagnosticsSnapshotDto(
                environmentName = environment.name,
                error = e.message ?: e.toString(),
            )
        }
    }

    /**
     * The cache is purged only for Binary and Package distributions. For a Package, the purge
     * outcome becomes CHANGED or UNCHANGED only when the runner is "npx"; Local and Unavailable
     * distributions return NOT_APPLICABLE without touching the cache.
     */
    suspend fun deleteAdapter(project: Project, agentIdText: String): AcpAgentDiagnosticsOperationResultDto =
        resolvedAgentOperation(project, agentIdText) { agentId, environment, distribution ->
            when (distribution) {
                is AcpDistributionResolver.ResolvedDistribution.Binary -> {
                    val cache = ApplicationManager.getApplication().getService(AcpAgentArtifactCache::class.java)
                    val deleted = cache.purge(
                        agentId = agentId,
                        currentVersion = distribution.version,
                        environment = environment,
                    )
                    if (deleted) changed() else unchanged()
                }

                is AcpDistributionResolver.ResolvedDistribution.Package -> {
                    val cache = ApplicationManager.getApplication().getService(AcpAgentArtifactCache::class.java)
                    val deleted = cache.purge(agentId, distribution.version, environment)
                    // Purge runs for every package runner, but only "npx" reports the purge outcome.
                    // Every other runner reports NOT_APPLICABLE.
                    if (distribution.runner == "npx") {
                        if (deleted) changed() else unchanged()
                    } else {
                        notApplicable("Nothing is stored in a package-runner cache")
                    }
                }

                is AcpDistributionResolver.ResolvedDistribution.Local ->
                    notApplicable("Local ACP adapter ${distribution.command} is not deleted automatically")
                is AcpDistributionResolver.ResolvedDistribution.Unavailable ->
                    notApplicable(distribution.reason)
            }
        }

    /**
     * The runtime is identified by the enum name that the distribution's runner maps to. A
     * non-Package distribution, or a runner that maps to no type, gives null, and that never
     * equals expectedRuntimeKind, so the result is NOT_APPLICABLE and the message says "no
     * runtime".
     */
    suspend fun deleteRuntime(
        project: Project,
        agentIdText: String,
        expectedRuntimeKind: String,
    ): AcpAgentDiagnosticsOperationResultDto =
        resolvedAgentOperation(project, agentIdText) { _, environment, distribution ->
            val distributionRuntime = (distribution as? AcpDistributionResolver.ResolvedDistribution.Package)
                ?.runner
                ?.let { runner -> AcpRuntimeManager.RuntimeType.fromCommandName(runner) }
                ?.name
            if (distributionRuntime != expectedRuntimeKind) {
                return@resolvedAgentOperation notApplicable(
                    "Expected runtime $expectedRuntimeKind, but the distribution requires ${distributionRuntime ?: "no runtime"}",
                )
            }
            // valueOf cannot throw here: the check above guarantees that expectedRuntimeKind
            // equals the name of an existing constant.
            val runtimeType = AcpRuntimeManager.RuntimeType.valueOf(expectedRuntimeKind)

            // The purge takes only the runtime type and the environment, with no agent id, so its
            // scope is not limited to this agent; the rows' sharedRuntimeConsumers list the other
            // agents that use the same runner.
            val deleted = serviceAsync<AcpRuntimeManager>()
                .purgeRuntimes(runtimeType, environment)
            if (deleted) changed() else unchanged()
        }

    /**
     * A null termsVersion revokes consent, and a value equal to the policy version accepts it. Any
     * other value, including an empty one, is FAILED; for example, policy version 2 with
     * termsVersion 1 gives "Expected terms 2, but received 1".
     */
    suspend fun setConsent(agentIdText: String, termsVersion: String?): AcpAgentDiagnosticsOperationResultDto =
        operation {
            val agentId = parseRegistryAgentId(agentIdText)
                ?: return@operation notApplicable("$agentIdText is not a registry ACP agent")
            val policy = AcpAgentDownloadConsentPolicies.policyFor(agentId)
                ?: return@operation notApplicable("${agentId.fullId} does not have a download-consent policy")
            val service = ApplicationManager.getApplication().getService(AcpAgentDownloadConsentService::class.java)
            when (termsVersion) {
                // Whether the result is CHANGED depends only on the boolean the service returns,
                // so revoking consent that was never given can report UNCHANGED.
                null -> if (service.revoke(agentId)) changed() else unchanged()
                policy.version -> if (service.accept(agentId, policy.version)) changed() else unchanged()
                else -> failed(
                    "Expected terms ${policy.version}, but received ${termsVersion.ifEmpty { "empty value" }}",
                )
            }
        }

    /**
     * Each record's distribution is resolved twice: once here to build the runner-to-consumers
     * map, and again in createAcpRow. An exception in this first pass is not caught per record, so
     * it fails the whole snapshot.
     */
    internal suspend fun collectAcpAgents(
        environmentDescriptor: EelDescriptor,
        platform: EelPlatform,
    ): List<AcpManagedAgentDiagnosticsDto> {
        val registryCatalog = serviceAsync<AcpRegistryManager>()
            .registryStatusFlow.value.getCatalogOrNull()
        val installedState = serviceAsync<AcpAgentInstallationState>()
        // Records come from the registry catalog as it currently stands in the status flow; a
        // missing catalog leaves only installed agents.
        val records = agentRecords(registryCatalog, installedState)
        // runner -> sorted ids of the agents that run on it
        val sharedRuntimeConsumers = records.mapNotNull { record ->
            val distribution = AcpDistributionResolver.resolve(record.effectiveAgent, platform)
            (distribution as? AcpDistributionResolver.ResolvedDistribution.Package)?.runner?.let { runner ->
                runner to record.agentId.fullId
            }
        }.groupBy({ it.first }, { it.second }).mapValues { (_, consumers) -> consumers.sorted() }

        // Because of the grouping above, agents b and a that both use runner "npx" map to "npx" ->
        // [a, b], and each row's own id appears in its list.
        return records.map { record ->
            try {
                /**
                 * A failure here becomes an ERROR row for this agent only, so the other rows are
                 * still reported.
                 */
                createAcpRow(record, environmentDescriptor, platform, sharedRuntimeConsumers)
            } catch (e: CancellationException) {
                throw e
            } catch (error: Throwable) {
                // Throwable is caught here, not only Exception, so errors from a single row also
                // become an ERROR row instead of failing the snapshot.
                LOG.warn("Failed to collect diagnostics for ${record.agentId}", error)
                AcpManagedAgentDiagnosticsDto(
                    displayName = record.effectiveAgent.name,
                    agentId = record.agentId.fullId,
                    registryVersion = record.registryAgent?.version,
                    installedVersion = record.installedAgent?.version,
                    distributionKind = AcpAgentDistributionKindDto.UNAVAILABLE,
                    adapterState = AcpAgentArtifactStateDto.ERROR,
                    runtimeState = AcpAgentArtifactStateDto.ERROR,
                    consentState = AcpAgentConsentStateDto.ERROR,
                    error = error.message ?: error.toString(),
                )
            }
        }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.displayName })
    }

    /**
     * Builds one record per distinct registry agent id, taken from the union of catalog ids and
     * installed registry ids. An id present in both sources yields a single record.
     */
    private fun agentRecords(
        registryCatalog: AcpRegistryCatalog?,
        installedState: AcpAgentInstallationState,
    ): List<AgentRecord> {
        // Catalog ids for which findAgent returns null are dropped, and a null catalog contributes
        // no agents.
        val registryAgents = registryCatalog?.let { catalog ->
            catalog.agentIds.mapNotNull { id -> catalog.findAgent(id)?.let { id to it } }
        }.orEmpty().toMap()
        // Only installed ids that are registry ids are kept. requireNotNull throws if the state
        // lists an id but returns no agent for it, and that exception reaches snapshot's error
        // handling.
        val installedAgents = installedState.installedAgentIds
            .filterIsInstance<AcpRegistryAgentId>()
            .associateWith(installedState::getInstalledAgent).mapValues { requireNotNull(it.value) }
        val overlayService = service<AcpInstalledOverlayService>()
        val overlay = overlayService.view

        // The records end up in the same order as the ids in this set; collectAcpAgents sorts them
        // by display name afterwards.
        return (registryAgents.keys + installedAgents.keys).map { agentId ->
            val registryAgent = registryAgents[agentId]
            val installedAgent = installedAgents[agentId]
            // requireNotNull(registryAgent) cannot fail: an id that is not installed must have
            // come from the registry map. The effective agent is the installed one with the
            // overlay applied, or else the registry one.
            AgentRecord(
                agentId = agentId,
                registryAgent = registryAgent,
                installedAgent = installedAgent,
                effectiveAgent = installedAgent?.let(overlay::applyTo) ?: requireNotNull(registryAgent),
            )
        }
    }

    /**
     * Combines the adapter, runtime and consent states into one row. Every row built here has
     * descriptorPresent set, which the ERROR rows in collectAcpAgents leave at its default.
     */
    private suspend fun createAcpRow(
        record: AgentRecord,
        environmentDescriptor: EelDescriptor,
        platform: EelPlatform,
        sharedRuntimeConsumers: Map<String, List<String>>,
    ): AcpManagedAgentDiagnosticsDto {
        val distribution = AcpDistributionResolver.resolve(record.effectiveAgent, platform)
        val adapterCacheBounded = service<AcpAgentArtifactCache>()
            .hasArtifacts(record.agentId, environmentDescriptor)
        val adapter = adapterDiagnostics(record, distribution, environmentDescriptor, platform)
        val runtime = runtimeDiagnostics(distribution, environmentDescriptor)
        val consentPolicy = AcpAgentDownloadConsentPolicies.policyFor(record.agentId)
        val consentService = service<AcpAgentDownloadConsentService>()
        // isAccepted is consulted only when a policy exists. acceptedVersion is read regardless,
        // so a row can report an accepted version while its state is NOT_REQUIRED.
        val acceptedConsent = consentPolicy != null && consentService.isAccepted(record.agentId)
        val acceptedVersion = consentService.acceptedVersion(record.agentId)
        return AcpManagedAgentDiagnosticsDto(
            displayName = record.effectiveAgent.name,
            agentId = record.agentId.fullId,
            registryVersion = record.registryAgent?.version,
            installedVersion = record.installedAgent?.version,
            distributionKind = distribution.kind(),
            adapterState = adapter.state,
            adapterDetails = adapter.details,
            runtimeKind = runtime.kind,
            runtimeState = runtime.state,
            runtimeDetails = runtime.details,
            sharedRuntimeConsumers = runtime.kind?.let(sharedRuntimeConsumers::get).orEmpty(),
            consentState = when {
                // The absence of a policy takes priority over any stored acceptance.
                consentPolicy == null -> AcpAgentConsentStateDto.NOT_REQUIRED
                acceptedConsent -> AcpAgentConsentStateDto.ACCEPTED
                else -> AcpAgentConsentStateDto.NOT_ACCEPTED
            },
            consentTermsVersion = consentPolicy?.version,
            acceptedConsentVersion = acceptedVersion,
            // only binaries and npx packages keep their adapter in the artifact cache
            adapterCacheBounded = adapterCacheBounded && (
                distribution is AcpDistributionResolver.ResolvedDistribution.Binary ||
                    (distribution is AcpDistributionResolver.ResolvedDistribution.Package && distribution.runner == "npx")
                ),
            runtimeBounded = runtime.state == AcpAgentArtifactStateDto.DOWNLOADED,
            descriptorPresent = true,
        )
    }

    /**
     * Local distributions need no download, and the details compare the overlay command with what
     * the installed descriptor alone would run. Binary is DOWNLOADED only when the resolved file
     * exists and is executable. Package is DOWNLOADED when the version directory exists as a
     * directory; its contents are not checked.
     */
    private fun adapterDiagnostics(
        record: AgentRecord,
        distribution: AcpDistributionResolver.ResolvedDistribution,
        environmentDescriptor: EelDescriptor,
        platform: EelPlatform,
    ): ArtifactDiagnostics = when (distribution) {
        is AcpDistributionResolver.ResolvedDistribution.Local -> {
            // Command "node" with args ["server.js"] gives "node server.js" in the details.
            val command = (listOf(distribution.command) + distribution.args).joinToString(" ")
            // summary of what the installed agent would run without the overlay
            val raw = record.installedAgent?.let {
                // The installed agent is resolved without the overlay here, which shows the
                // underlying distribution that the overlay replaces.
                rawSummary(AcpDistributionResolver.resolve(it, platform), it.version)
            } ?: "none"
            ArtifactDiagnostics(
                state = AcpAgentArtifactStateDto.NOT_REQUIRED,
                details = "overlay active: $command; raw: $raw",
            )
        }

        is AcpDistributionResolver.ResolvedDistribution.Binary -> {
            // The version directory uses the effective agent's version. A leading "./" is stripped
            // from cmd so that it resolves inside that directory; "./bin/agent" becomes
            // "<versionDir>/bin/agent".
            val executable = service<AcpPaths>()
                .getAgentVersionDir(record.agentId, record.effectiveAgent.version, environmentDescriptor)
                .resolve(distribution.target.cmd.removePrefix("./"))
            ArtifactDiagnostics(
                state = if (Files.exists(executable) && Files.isExecutable(executable)) {
                    AcpAgentArtifactStateDto.DOWNLOADED
                } else {
                    AcpAgentArtifactStateDto.MISSING
                },
                details = executable.toString(),
            )
        }

        is AcpDistributionResolver.ResolvedDistribution.Package -> {
            val location = service<AcpPaths>()
                .getAgentVersionDir(record.agentId, record.effectiveAgent.version, environmentDescriptor)
            ArtifactDiagnostics(
                state = if (Files.exists(location) && Files.isDirectory(location)) {
                    AcpAgentArtifactStateDto.DOWNLOADED
                } else {
                    AcpAgentArtifactStateDto.MISSING
                },
                details = location.toString(),
            )
        }

        is AcpDistributionResolver.ResolvedDistribution.Unavailable -> ArtifactDiagnostics(
            state = AcpAgentArtifactStateDto.NOT_REQUIRED,
        )
    }

    private fun rawSummary(distribution: AcpDistributionResolver.ResolvedDistribution, version: String): String =
        when (distribution) {
            is AcpDistributionResolver.ResolvedDistribution.Binary -> "binary ${distribution.target.cmd} v$version"
            is AcpDistributionResolver.ResolvedDistribution.Package -> "${distribution.runner} ${distribution.packageName}@$version"
            is AcpDistributionResolver.ResolvedDistribution.Local -> "local ${distribution.command}"
            is AcpDistributionResolver.ResolvedDistribution.Unavailable -> "unavailable (${distribution.reason})"
        }

    /**
     * Only Package distributions need a runtime. A runner that maps to no runtime type is ERROR,
     * and otherwise the state reflects whether the runtime manager has a runtime for this
     * environment.
     */
    private suspend fun runtimeDiagnostics(
        distribution: AcpDistributionResolver.ResolvedDistribution,
        environmentDescriptor: EelDescriptor,
    ): RuntimeDiagnostics {
        val runner = (distribution as? AcpDistributionResolver.ResolvedDistribution.Package)?.runner
            ?: return RuntimeDiagnostics(state = AcpAgentArtifactStateDto.NOT_REQUIRED)
        // The kind stays the runner string even in the ERROR case, so the row still shows which
        // runner was unrecognised.
        val runtimeType = AcpRuntimeManager.RuntimeType.fromCommandName(runner)
            ?: return RuntimeDiagnostics(
                kind = runner,
                state = AcpAgentArtifactStateDto.ERROR,
            )
        val runtime = serviceAsync<AcpRuntimeManager>()
            .getRuntime(runtimeType, environmentDescriptor)
        return RuntimeDiagnostics(
            kind = runner,
            state = if (runtime == null) {
                AcpAgentArtifactStateDto.MISSING
            } else {
                AcpAgentArtifactStateDto.DOWNLOADED
            },
            details = runtime?.runtimeDir?.toString(),
        )
    }

    /**
     * supervisorScope keeps one failing child coroutine of the body from cancelling its siblings.
     */
    private suspend fun collectCliAgents(environmentDescriptor: EelDescriptor): List<CliAgentDiagnosticsDto> =
        supervisorScope { collectCliAgentsBody(environmentDescriptor) }

    /**
     * Maps a descriptor's CLI availability to AVAILABLE or MISSING and includes the resolved
     * executable path. Exceptions other than cancellation give an ERROR row carrying the message,
     * so one descriptor cannot fail the list.
     */
    internal suspend fun cliRow(
        descriptor: AgentDescriptor,
        key: String,
        environmentDescriptor: EelDescriptor,
    ): CliAgentDiagnosticsDto =
        try {
            val availability = descriptor.resolveCliAvailability(environmentDescriptor)
            CliAgentDiagnosticsDto(
                displayName = descriptor.presentation.displayNameFallback,
                agentId = descriptor.agentId,
                agentKey = key,
                availabilityState = if (availability.available) {
                    CliAgentAvailabilityStateDto.AVAILABLE
                } else {
                    CliAgentAvailabilityStateDto.MISSING
                },
                resolvedExecutablePath = availability.resolvedExecutablePath,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LOG.warn("Failed to resolve CLI availability for ${descriptor.agentId}", e)
            CliAgentDiagnosticsDto(
                displayName = descriptor.presentation.displayNameFallback,
                agentId = descriptor.agentId,
                agentKey = key,
                availabilityState = CliAgentAvailabilityStateDto.ERROR,
                error = e.message ?: e.toString(),
            )
        }

    /**
     * Checks the id, the environment and the current distribution, in that order; the first one
     * missing gives NOT_APPLICABLE before the block runs. Because it runs inside operation,
     * exceptions from the block become FAILED.
     */
    private suspend fun resolvedAgentOperation(
        project: Project,
        agentIdText: String,
        block: suspend (
            AcpRegistryAgentId,
            EelDescriptor,
            AcpDistributionResolver.ResolvedDistribution,
        ) -> AcpAgentDiagnosticsOperationResultDto,
    ): AcpAgentDiagnosticsOperationResultDto = operation {
        val agentId = parseRegistryAgentId(agentIdText)
            ?: return@operation notApplicable("$agentIdText is not a registry ACP agent")
        val environment = project.airAgentEnvironment()
            ?: return@operation notApplicable("The agent machine is not known yet")
        // A null distribution means neither the installed state nor the registry knows this agent.
        block(agentId, environment, resolveCurrentDistribution(agentId, environment) ?: return@operation notApplicable("Resolve the current registry descriptor first"))
    }

    /**
     * Wraps every mutating action so that exceptions other than cancellation come back as a FAILED
     * result with the message, rather than propagating to the caller.
     */
    private suspend fun operation(
        block: suspend () -> AcpAgentDiagnosticsOperationResultDto,
    ): AcpAgentDiagnosticsOperationResultDto = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LOG.warn("ACP agent diagnostics operation failed", e)
        failed(e.message ?: e.toString())
    }

    /**
     * Prefers the installed descriptor over the registry one. No overlay is applied here, unlike
     * the effective agent used for snapshot rows.
     */
    internal suspend fun resolveCurrentDistribution(
        agentId: AcpRegistryAgentId,
        environmentDescriptor: EelDescriptor,
    ): AcpDistributionResolver.ResolvedDistribution? {
        val agent = serviceAsync<AcpAgentInstallationState>()
            .getInstalledAgent(agentId)
            ?: serviceAsync<AcpRegistryManager>()
                .findAgent(agentId)
            ?: return null
        val platform = environmentDescriptor.toEelApi().platform
        return AcpDistributionResolver.resolve(agent, platform)
    }

    /**
     * Returns null both for text that cannot be parsed and for ids that are not registry ids.
     */
    internal fun parseRegistryAgentId(text: String): AcpRegistryAgentId? =
        AcpAgentId.tryToParse(text) as? AcpRegistryAgentId

    internal fun changed() = AcpAgentDiagnosticsOperationResultDto(AcpAgentDiagnosticsOperationStatusDto.CHANGED)
    internal fun unchanged() = AcpAgentDiagnosticsOperationResultDto(AcpAgentDiagnosticsOperationStatusDto.UNCHANGED)
    internal fun notApplicable(reason: String) =
        AcpAgentDiagnosticsOperationResultDto(AcpAgentDiagnosticsOperationStatusDto.NOT_APPLICABLE, reason)
    internal fun failed(reason: String) =
        AcpAgentDiagnosticsOperationResultDto(AcpAgentDiagnosticsOperationStatusDto.FAILED, reason)

    /**
     * A Package with a runner other than "npx" is reported as UNAVAILABLE. This matches
     * deleteAdapter returning NOT_APPLICABLE and adapterCacheBounded being false for such agents.
     */
    private fun AcpDistributionResolver.ResolvedDistribution.kind(): AcpAgentDistributionKindDto = when (this) {
        is AcpDistributionResolver.ResolvedDistribution.Binary -> AcpAgentDistributionKindDto.BINARY
        is AcpDistributionResolver.ResolvedDistribution.Package ->
            if (runner == "npx") AcpAgentDistributionKindDto.NPX else AcpAgentDistributionKindDto.UNAVAILABLE
        is AcpDistributionResolver.ResolvedDistribution.Local -> AcpAgentDistributionKindDto.LOCAL
        is AcpDistributionResolver.ResolvedDistribution.Unavailable -> AcpAgentDistributionKindDto.UNAVAILABLE
    }

    /**
     * At least one of registryAgent and installedAgent is non-null, because agentRecords builds
     * each record from an id taken from one of them.
     */
    private data class AgentRecord(
        val agentId: AcpRegistryAgentId,
        val registryAgent: ExternalAgent?,
        val installedAgent: ExternalAgent?,
        val effectiveAgent: ExternalAgent,
    )

    /**
     * When the state alone says enough, details is left null.
     */
    private data class ArtifactDiagnostics(
        val state: AcpAgentArtifactStateDto,
        val details: String? = null,
    )

    /**
     * kind holds the runner command string, not the runtime enum name; the rows' shared-consumer
     * lookup depends on it matching the runner keys.
     */
    private data class RuntimeDiagnostics(
        val kind: String? = null,
        val state: AcpAgentArtifactStateDto,
        val details: String? = null,
    )
}
