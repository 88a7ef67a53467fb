/*
 * Connects an ACP agent's LLM providers to a local proxy leased from the backend proxy provider
 * service, and falls back to the agent's own configuration whenever a step fails. configurationId
 * resolves which proxy configuration applies. startProxyLease leases it, waits for the lease
 * state, calls configure when bindings are available and hands the lease to a launched watcher
 * job. disableAll resets routing by disabling every provider the agent lists. configure and
 * disableAll each run one pass over the agent's providers under configureTimeout, and a
 * ProviderPassRecorder keeps what was listed, matched, applied and disabled so a pass cut by
 * timeout or error still yields a result.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.model.ProviderInfo
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.llm.api.AirLlmBackendProxyLease
import com.intellij.air.backend.llm.api.AirLlmBackendProxyProvider
import com.intellij.air.shared.llm.AirLlmProxyBinding
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Application-level service; the private constructor takes both timeouts and the proxy provider
 * lookup as parameters, and the public no-argument constructor fills them with defaults.
 */
@Service(Service.Level.APP)
internal class AcpLlmProviderConfiguratorImpl private constructor(
    private val configureTimeout: Duration,
    private val proxyPublicationTimeout: Duration,
    private val backendProxyProvider: () -> AirLlmBackendProxyProvider,
) : AcpLlmProviderConfigurator {
    /**
     * The lookup runs on every call rather than once, and its RuntimeException when the service is
     * missing is caught by the Throwable branches of configurationId and requestProxyLease, so a
     * missing service degrades to the agent's own configuration.
     */
    constructor() : this(
        DEFAULT_CONFIGURE_TIMEOUT,
        PROXY_PUBLICATION_TIMEOUT,
        backendProxyProvider = {
            ApplicationManager.getApplication().getService(AirLlmBackendProxyProvider::class.java)
                ?: throw RuntimeException(
                    "Cannot find service ${AirLlmBackendProxyProvider::class.java.name} " +
                        "(classloader=${AirLlmBackendProxyProvider::class.java.classLoader}, " +
                        "client=${ClientId.currentOrNull})"
                )
        },
    )

    override suspend fun configurationId(
        sourceAgentId: String,
        agentId: AcpAgentId,
        logOwner: String,
    ): AirLlmProxyConfigurationId =
        try {
            // A null from withTimeoutOrNull, as after proxyPublicationTimeout, is turned by
            // error() into an IllegalStateException, which the Throwable branch below logs and
            // maps to OWN_CONFIGURATION.
            withTimeoutOrNull(proxyPublicationTimeout) {
                backendProxyProvider().configurationId(sourceAgentId)
            } ?: error("The frontend did not publish the LLM proxy configuration")
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate to the caller instead of being treated as a
            // lookup failure.
            throw e
        } catch (t: Throwable) {
            LOG.warn(
                "$logOwner: Air could not get the LLM proxy configuration for agent=${agentId.fullId}. " +
                    "The agent will use its own configuration.",
                t,
            )
            AirLlmProxyConfigurationId.OWN_CONFIGURATION
        }

    /**
     * Returns null only when the lease request itself fails; a pair with a null state means the
     * lease exists but published no state in time, and the caller then owns the open lease and
     * must close it.
     */
    internal suspend fun requestProxyLease(
        sourceAgentId: String,
        configurationId: AirLlmProxyConfigurationId,
        agentId: AcpAgentId,
        logOwner: String,
    ): Pair<AirLlmBackendProxyLease, AirLlmProxyState?>? {
        val lease = try {
            backendProxyProvider().lease(sourceAgentId, configurationId)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            LOG.warn(
                "$logOwner: Air could not request an LLM proxy lease for sourceAgent=$sourceAgentId, " +
                    "agent=${agentId.fullId}. The agent will use its own configuration.",
                t,
            )
            return null
        }
        try {
            // The lease is already held here, so each exit path below either returns it to the
            // caller or closes it.
            val state = withTimeoutOrNull(proxyPublicationTimeout) {
                lease.awaitLeaseState()
            }
            if (state == null) {
                LOG.warn(
                    "$logOwner: Air did not receive the LLM proxy lease for sourceAgent=$sourceAgentId " +
                        "within $proxyPublicationTimeout for agent=${agentId.fullId}. " +
                        "The agent will use its own configuration.",
                )
            }
            return lease to state
        } catch (e: CancellationException) {
            // Closed before rethrowing so a cancelled wait does not leave the lease open.
            lease.closeSafely(logOwner)
            throw e
        } catch (t: Throwable) {
            LOG.warn(
                "$logOwner: Air could not get the LLM proxy lease for sourceAgent=$sourceAgentId, " +
                    "agent=${agentId.fullId}. The agent will use its own configuration.",
                t,
            )
            lease.closeSafely(logOwner)
            return null
        }
    }

    /**
     * Every path reports exactly one source through onSourceApplied, except the
     * configurationChanged branch, which calls onConfigurationChanged instead; a non-null handle
     * is returned whenever a watcher job has been started, even if the agent currently runs on its
     * own configuration.
     */
    override suspend fun startProxyLease(
        client: Client,
        agentInfo: AgentInfo,
        agentId: AcpAgentId,
        sourceAgentId: String,
        configurationId: AirLlmProxyConfigurationId,
        supervisorScope: CoroutineScope,
        logOwner: String,
        onSourceApplied: (AcpLlmProxyAppliedSource) -> Unit,
        onConfigurationChanged: suspend (String) -> Unit,
    ): AcpLlmProxyLeaseHandle? {
        // Without the providers capability the agent cannot be routed, so no lease is requested at
        // all.
        if (agentInfo.capabilities.providers == null) {
            LOG.warn(
                "$logOwner: Agent=${agentId.fullId} does not support an LLM proxy. " +
                    "The agent will use its own configuration."
            )
            onSourceApplied(AcpLlmProxyAppliedSource.OWN_CONFIGURATION)
            return null
        }

        // A null pair means the lease could not be obtained; the run block reports the fallback
        // and leaves before anything needs closing.
        val (lease, leaseState) = requestProxyLease(
            sourceAgentId = sourceAgentId,
            configurationId = configurationId,
            agentId = agentId,
            logOwner = logOwner,
        ) ?: run {
            onSourceApplied(AcpLlmProxyAppliedSource.OWN_CONFIGURATION)
            return null
        }

        // The lease is closed unless it was handed over to the returned handle.
        var handedOver = false
        // The inner try turns failures into a null result, while this outer finally closes the
        // lease on every path that did not reach handedOver = true, including the early returns
        // inside the when and a rethrown cancellation.
        try {
            return try {
                when (leaseState) {
                    null -> {
                        // No state within proxyPublicationTimeout: the agent keeps its own
                        // configuration and the lease is closed by the finally block.
                        onSourceApplied(AcpLlmProxyAppliedSource.OWN_CONFIGURATION)
                        return null
                    }
                    is AirLlmProxyState.AwaitingEndpoint -> {
                        // The endpoint is not ready yet, so the agent starts on its own
                        // configuration, but execution falls through to the watcher so the lease
                        // stays observed.
                        onSourceApplied(AcpLlmProxyAppliedSource.OWN_CONFIGURATION)
                    }
                    is AirLlmProxyState.Available -> {
                        // configure runs the full provider pass with the published bindings and
                        // never throws except for cancellation.
                        val result = configure(
                            client = client,
                            agentInfo = agentInfo,
                            agentId = agentId,
                            configurationId = configurationId,
                            bindings = leaseState.bindings,
                            logOwner = logOwner,
                        )
                        // A Partial result with an empty applied set means nothing was routed
                        // through the proxy, so only a non-empty one counts as a mixed
                        // configuration.
                        if (result is AcpLlmProviderApplicationResult.Partial && result.appliedProviderIds.isNotEmpty()) {
                            LOG.warn(
                                "$logOwner: agent=${agentId.fullId} now runs a mixed LLM provider configuration: " +
                                    "applied=${result.appliedProviderIds}, failed=${result.failedProviderIds}"
                            )
                        }
                        // The reported source depends on both the result and the lease state, so
                        // it is derived by appliedSource rather than fixed here.
                        onSourceApplied(result.appliedSource(leaseState))
                        // Anything short of Applied still falls through to the watcher, keeping
                        // the lease so later configuration changes can be picked up.
                        if (result !is AcpLlmProviderApplicationResult.Applied) {
                            LOG.warn(
                                "$logOwner: Air could not fully apply the selected LLM proxy: " +
                                    "${result::class.java.simpleName}. Air keeps the lease to observe configuration changes."
                            )
                        }
                    }
                    is AirLlmProxyState.Unavailable -> {
                        // A changed proxy identity is handed to onConfigurationChanged, and
                        // returning null lets the finally block close this lease.
                        if (leaseState.configurationChanged) {
                            onConfigurationChanged("LLM proxy identity changed")
                            return null
                        } else {
                            LOG.warn(
                                "$logOwner: The selected LLM proxy is unavailable: ${leaseState.message}. " +
                                    "The agent will use its own configuration."
                            )
                            // An unavailable proxy without a configuration change still falls
                            // through to the watcher, so the agent runs on its own configuration
                            // while the lease is kept.
                            onSourceApplied(AcpLlmProxyAppliedSource.OWN_CONFIGURATION)
                        }
                    }
                }

                // UNDISPATCHED makes watchLeaseJob start running in the current thread up to its
                // first suspension before launch returns and the handle is built.
                val job = supervisorScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    watchLeaseJob(
                        leaseState = leaseState,
                        lease = lease,
                        logOwner = logOwner,
                        onConfigurationChanged = onConfigurationChanged,
                    )
                }
                // From here on the lease belongs to the launched job and the returned handle, so
                // the finally block no longer closes it; if launch throws first, the flag stays
                // false and the lease is closed.
                handedOver = true
                AcpLlmProxyLeaseHandle(
                    job = job,
                    access = lease::access,
                    accessState = lease.accessState,
                )
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                LOG.warn(
                    "$logOwner: Air could not configure the selected LLM proxy. " +
                        "The agent will use its own configuration.",
                    t,
                )
                onSourceApplied(AcpLlmProxyAppliedSource.OWN_CONFIGURATION)
                null
            }
        } finally {
            if (!handedOver) {
                lease.closeSafely(logOwner)
            }
        }
    }

    /**
     * Returns a result instead of throwing: NotSupported without the capability, the recorder's
     * cut pass on timeout, Failed on any other error, otherwise whatever configureListedProviders
     * reports.
     */
    override suspend fun configure(
        client: Client,
        agentInfo: AgentInfo,
        agentId: AcpAgentId,
        configurationId: AirLlmProxyConfigurationId,
        bindings: List<AirLlmProxyBinding>,
        logOwner: String,
    ): AcpLlmProviderApplicationResult {
        // Without the `providers` capability there is nothing to configure.
        if (agentInfo.capabilities.providers == null) {
            return AcpLlmProviderApplicationResult.NotSupported(configurationId)
        }

        val recorder = ProviderPassRecorder()
        return try {
            // On timeout the recorder reports how far the cut pass got.
            withTimeoutOrNull(configureTimeout) {
                configureListedProviders(client, agentId, configurationId, bindings, logOwner, recorder)
            }
                ?: run {
                    LOG.warn("$logOwner: LLM provider configuration timed out for agent=${agentId.fullId}")
                    // Uses what the recorder saw before the timeout: TimedOut if listProviders had
                    // not returned yet, otherwise Partial with the providers applied and disabled
                    // so far.
                    recorder.cutPass(configurationId)
                }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // Typical sources are a failing listProviders call; errors from individual set and
            // disable calls are caught inside their loops and never reach here.
            LOG.warn("$logOwner: LLM provider configuration failed for agent=${agentId.fullId}", t)
            AcpLlmProviderApplicationResult.Failed(configurationId, t)
        }
    }

    override suspend fun disableAll(
        client: Client,
        agentInfo: AgentInfo,
        agentId: AcpAgentId,
        logOwner: String,
    ): AcpLlmProviderDisableResult {
        // Without `providers` there is nothing to reset.
        if (agentInfo.capabilities.providers == null) {
            return AcpLlmProviderDisableResult.NOTHING_PROXIED
        }

        val recorder = ProviderPassRecorder()
        return try {
            // The block yields true only when the whole disable loop finished, so null singles out
            // the timeout.
            val finished = withTimeoutOrNull(configureTimeout) {
                disableListedProviders(client, agentId, logOwner, recorder)
                true
            }
            if (finished == null) {
                LOG.warn("$logOwner: LLM provider disabling timed out for agent=${agentId.fullId}")
            }
            // Returned after a timeout too, so the caller sees which providers were disabled
            // before the pass was cut; if nothing was listed, resetEveryListedProvider is false.
            recorder.disablePass()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            LOG.warn("$logOwner: LLM provider disabling failed for agent=${agentId.fullId}", t)
            recorder.disablePass()
        }
    }

    private suspend fun configureListedProviders(
        client: Client,
        agentId: AcpAgentId,
        configurationId: AirLlmProxyConfigurationId,
        bindings: List<AirLlmProxyBinding>,
        logOwner: String,
        recorder: ProviderPassRecorder,
    ): AcpLlmProviderApplicationResult {
        // Recording the listing right away means a timeout from this point on yields a Partial
        // result instead of TimedOut.
        val providers = client.listProviders().providers
        recorder.recordListed(providers)

        // Each provider paired with the first supported protocol that one of the proxy bindings serves.
        val compatible = providers.mapNotNull { provider ->
            val bound = provider.supported.firstNotNullOfOrNull { supportedProtocol ->
                val acpType = ACP_LLM_API_TYPES[supportedProtocol] ?: return@firstNotNullOfOrNull null
                // Example: a provider supporting protocols p1 and p2, where p1 has no entry in
                // ACP_LLM_API_TYPES and a binding serves p2's type, becomes Triple(provider, p2,
                // binding); a provider with no match is dropped by mapNotNull.
                bindingFor(bindings, acpType)?.let { binding ->
                    Triple(provider, supportedProtocol, binding)
                }
            }
            bound
        }
        // Recorded before any setProvider call, so failedProviderIds covers both providers whose
        // call threw and those a timeout never reached.
        recorder.recordCompatible(compatible.map { (provider, _, _) -> provider.id })

        // No compatible provider: disable every listed provider so the agent keeps its own routing.
        if (bindings.isNotEmpty() && compatible.isEmpty()) {
            // With an empty bindings list this branch is skipped; then compatible is empty, the
            // loop does nothing, every listed provider is disabled below and the result is Applied
            // with no provider ids.
            disableProviders(client, providers, agentId, logOwner, recorder)
            val providerIds = providers.mapTo(LinkedHashSet()) { provider -> provider.id }
            return AcpLlmProviderApplicationResult.NoCompatibleProvider(
                configurationId = configurationId,
                providerIds = providerIds,
                disableResult = recorder.disablePass(),
            )
        }

        for ((provider, supportedProtocol, binding) in compatible) {
            try {
                // The URL, headers and metadata all come from the matched binding, so every
                // applied provider is routed through that binding's proxy endpoint.
                client.setProvider(
                    provider.id,
                    supportedProtocol,
                    binding.info.url,
                    binding.info.headers,
                    binding.toAcpMetadata(),
                )
                // Reached only when setProvider returned, so a provider whose call threw stays
                // compatible but not applied and counts as failed.
                recorder.recordApplied(provider.id)
                LOG.info(
                    "$logOwner: configured LLM provider '${provider.id}' ($supportedProtocol) of " +
                        "agent=${agentId.fullId} via local proxy"
                )
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                LOG.warn("$logOwner: failed to configure LLM provider '${provider.id}' of agent=${agentId.fullId}", t)
            }
        }

        val applied = recorder.appliedProviderIds()
        val failed = recorder.failedProviderIds()
        // Disable every listed provider that this pass did not apply, also after a failure.
        disableProviders(
            client = client,
            providers = providers.filter { provider -> provider.id !in applied },
            agentId = agentId,
            logOwner = logOwner,
            recorder = recorder,
        )
        // disableProviders re-recorded the listing with only the providers not applied, so this
        // check and unreachedProviderIds cover just the disable targets; for example listed a, b,
        // c with a applied and c failing to disable gives unreached c.
        if (!recorder.disablePass().resetEveryListedProvider) {
            LOG.warn(
                "$logOwner: the disable pass did not reach every LLM provider of " +
                    "agent=${agentId.fullId}: unreached=${recorder.unreachedProviderIds()}"
            )
        }

        // Each disablePass call takes a fresh snapshot of the recorder, so the result carries the
        // same disabled set that the check above saw.
        return if (failed.isEmpty()) {
            AcpLlmProviderApplicationResult.Applied(
                configurationId = configurationId,
                providerIds = applied,
                disableResult = recorder.disablePass(),
            )
        } else {
            AcpLlmProviderApplicationResult.Partial(
                configurationId = configurationId,
                appliedProviderIds = applied,
                failedProviderIds = failed,
                disableResult = recorder.disablePass(),
            )
        }
    }

    /**
     * Disables every provider the agent currently lists.
     */
    private suspend fun disableListedProviders(
        client: Client,
        agentId: AcpAgentId,
        logOwner: String,
        recorder: ProviderPassRecorder,
    ) {
        // Takes a fresh listing on each call, so providers the agent added since configure are
        // disabled too.
        disableProviders(client, client.listProviders().providers, agentId, logOwner, recorder)
    }

    private suspend fun disableProviders(
        client: Client,
        providers: List<ProviderInfo>,
        agentId: AcpAgentId,
        logOwner: String,
        recorder: ProviderPassRecorder,
    ) {
        // Replaces any earlier listing in the recorder, which makes the reset check measure
        // exactly this call's target list.
        recorder.recordListed(providers)
        for (provider in providers) {
            try {
                client.disableProvider(provider.id)
                // Recorded only after disableProvider returned; a failed provider stays unreached
                // and the loop continues with the next one.
                recorder.recordDisabled(provider.id)
                LOG.info(
                    "$logOwner: disabled LLM provider '${provider.id}' of agent=${agentId.fullId} — " +
                        "agent falls back to its default routing"
                )
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                LOG.warn("$logOwner: failed to disable LLM provider '${provider.id}' of agent=${agentId.fullId}", t)
            }
        }
    }

    /**
     * Holds the state of one configure or disable pass; a fresh instance is made per call, and
     * LinkedHashSet keeps ids in the agent's listing order.
     */
    private class ProviderPassRecorder {
        /**
         * Null until a listing has been recorded, which is how cutPass tells a pass that never got
         * its provider list.
         */
        private var listedProviderIds: Set<String>? = null
        private val disabledProviderIds = LinkedHashSet<String>()
        private var compatibleProviderIds: Set<String> = emptySet()
        private val appliedProviderIds = LinkedHashSet<String>()

        fun recordListed(providers: List<ProviderInfo>) {
            listedProviderIds = providers.mapTo(LinkedHashSet()) { provider -> provider.id }
        }

        fun recordDisabled(providerId: String) {
            disabledProviderIds.add(providerId)
        }

        fun recordCompatible(providerIds: Collection<String>) {
            compatibleProviderIds = LinkedHashSet(providerIds)
        }

        fun recordApplied(providerId: String) {
            appliedProviderIds.add(providerId)
        }

        /**
         * Returns a copy so results already built are not changed by later recording.
         */
        fun appliedProviderIds(): Set<String> = LinkedHashSet(appliedProviderIds)

        /** Compatible yet not applied — a timed-out pass therefore counts the unreached ones. */
        fun failedProviderIds(): Set<String> = compatibleProviderIds - appliedProviderIds

        /**
         * An unrecorded listing counts as empty, so no providers are reported as unreached before
         * listProviders returned.
         */
        fun unreachedProviderIds(): Set<String> = (listedProviderIds ?: emptySet()) - disabledProviderIds

        /**
         * resetEveryListedProvider is false when nothing was listed, but true for an empty
         * listing, since containsAll of an empty set holds.
         */
        fun disablePass(): AcpLlmProviderDisableResult =
            AcpLlmProviderDisableResult(
                disabledProviderIds = LinkedHashSet(disabledProviderIds),
                resetEveryListedProvider = listedProviderIds?.let { listed ->
                    disabledProviderIds.containsAll(listed)
                } ?: false,
            )

        /**
         * Result of a pass cut by a timeout: timed out if nothing was listed yet, otherwise partial
         * with what was recorded so far.
         */
        fun cutPass(configurationId: AirLlmProxyConfigurationId): AcpLlmProviderApplicationResult {
            // No listing means no provider was touched, so TimedOut is reported instead of a
            // Partial result with empty sets.
            if (listedProviderIds == null) {
                return AcpLlmProviderApplicationResult.TimedOut(configurationId)
            }
            // Example: compatible a, b with only a applied before the timeout gives Partial with
            // applied a and failed b.
            return AcpLlmProviderApplicationResult.Partial(
                configurationId = configurationId,
                appliedProviderIds = appliedProviderIds(),
                failedProviderIds = failedProviderIds(),
                disableResult = disablePass(),
            )
        }
    }
}
