package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirLlmProxyRouteLease
import com.intellij.air.frontend.llm.impl.governance.jcpProxySelections
import com.intellij.air.frontend.llm.impl.governance.junieFreeProxySelections
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpProxyPlan
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.usesJunieFree
import com.intellij.air.frontend.llm.impl.jcp.status.issueMessage
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.llm.AirLlmProxyBinding
import com.intellij.air.shared.llm.AirLlmProxyInfo
import com.intellij.air.shared.llm.AirLlmProxyPolicy
import com.intellij.air.shared.llm.AirLlmProxySourceKind
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

private val logger = Logger.getInstance(AirLlmProxyStatePublisherServiceImpl::class.java)

private val NEXT_EDIT_PROVIDER: AirLlmProvider = AirLlmProvider.Jcp(AirLlmApiType.NEXT_EDIT)

/**
 * Shared by the initial pending state and the Next Edit block for plans other than SelectedAccess.
 */
private const val JCP_ACCESS_PENDING_MESSAGE = "JetBrains AI access is not ready"

const val NO_OPEN_PROJECT_MESSAGE = "No open project is available for proxy tunneling"

/**
 * Publishes one tunneled JCP proxy state per published frontend descriptor, provisioned for the
 * proxy selections that the current governance snapshot and plan give the agent.
 *
 * An initial plan that cannot provision publishes the pending-access state first.
 */
internal suspend fun publishJcpTunneledProxyStates(
    descriptors: StateFlow<EelDescriptor?>,
    governance: StateFlow<AirAiGovernanceSnapshot>,
    initialPlan: AirJcpProxyPlan,
    plans: Flow<AirJcpProxyPlan>,
    agentId: String,
    leaseLabel: String,
    publish: suspend (AirLlmProxyState) -> Unit,
    provision: suspend (EelDescriptor, List<AirLlmProvider>, Boolean) -> ProvisionedProxyResponse,
): Nothing {
    // Later target states overwrite this once the combined flow emits.
    if (!initialPlan.canProvision()) {
        // Nothing can be provisioned yet; report the pending access right away.
        publish(AirLlmProxyState.AwaitingEndpoint(JCP_ACCESS_PENDING_MESSAGE))
    }

    val targets = combine(
        descriptors,
        governance,
        plans,
    ) { descriptor, snapshot, plan ->
        descriptor?.let {
            JcpProvisioningTarget(
                descriptor = it,
                governanceScopeIdentity = snapshot.identity,
                selections = if (plan == AirJcpProxyPlan.Free) {
                    junieFreeProxySelections(snapshot, agentId)
                }
                else {
                    jcpProxySelections(snapshot, agentId)
                },
                junieFree = plan == AirJcpProxyPlan.Free,
            )
        }
    }.distinctUntilChanged()

    publishTunneledProxyTargets(
        targets = targets,
        leaseLabel = leaseLabel,
        publish = publish,
        descriptorFor = JcpProvisioningTarget::descriptor,
    ) { target ->
        provision(
            target.descriptor,
            target.selections.map { it.provider },
            target.junieFree,
        )
    }
}

/**
 * Publishes the tunneled Next Edit proxy state for each published frontend descriptor. While
 * [nextEditBlockReason] reports a reason, that reason is published as unavailable instead of
 * provisioning.
 */
internal suspend fun publishNextEditTunneledProxyStates(
    descriptors: StateFlow<EelDescriptor?>,
    governance: StateFlow<AirAiGovernanceSnapshot>,
    plans: Flow<AirJcpProxyPlan>,
    publish: suspend (AirLlmProxyState) -> Unit,
    provision: suspend (EelDescriptor) -> ProvisionedProxyResponse,
): Nothing {
    val targets = combine(
        descriptors,
        governance,
        plans,
    ) { descriptor, snapshot, plan ->
        descriptor?.let {
            NextEditProvisioningTarget(
                descriptor = it,
                blockReason = nextEditBlockReason(snapshot, plan),
            )
        }
    }.distinctUntilChanged()
    publishTunneledProxyTargets(
        targets = targets,
        leaseLabel = "Next Edit",
        publish = publish,
        descriptorFor = NextEditProvisioningTarget::descriptor,
    ) { target ->
        target.blockReason
            ?.let { ProvisionedProxyResponse(AirLlmProxyState.Unavailable(it)) }
            ?: provision(target.descriptor)
    }
}

/** Null means the Next Edit endpoint is provisionable right now. */
private fun nextEditBlockReason(snapshot: AirAiGovernanceSnapshot, plan: AirJcpProxyPlan): String? {
    // Every plan except SelectedAccess, including Free, blocks Next Edit.
    if (plan != AirJcpProxyPlan.SelectedAccess) {
        return JCP_ACCESS_PENDING_MESSAGE
    }

    // With selected access, the organization gateway policy decides.
    return when ((snapshot.proxies as? AirAiGovernanceValue.Ready)?.value) {
        AirLlmProxyPolicy.StandardEndpoints -> null

        is AirLlmProxyPolicy.Workspace -> "The organization gateway policy serves no Next Edit endpoint"

        // A proxies value that is not Ready lands here.
        null -> "The organization gateway policy is not known yet"
    }
}

internal fun AirJcpProxyPlan.canProvision(): Boolean {
    return this == AirJcpProxyPlan.Free || this == AirJcpProxyPlan.SelectedAccess
}

/**
 * Leases a route for each provider and builds one binding per lease; providers without a lease are
 * skipped, and no bindings at all yield [AirLlmProxyState.Unavailable] with [unavailableMessage].
 *
 * If any step throws, the leases taken so far are released before the error is rethrown.
 *
 * [junieFree] is carried into every binding.
 */
suspend fun provisionProxyResponse(
    providers: List<AirLlmProvider>,
    unavailableMessage: String,
    leaseProxy: suspend (AirLlmProvider) -> AirLlmProxyRouteLease?,
    makeReachable: suspend (AirLlmProvider, AirLlmProxyInfo) -> AirLlmProxyInfo,
    junieFree: Boolean = false,
): ProvisionedProxyResponse {
    val leases = mutableListOf<AirLlmProxyRouteLease>()
    val bindings = try {
        providers.mapNotNull { provider ->
            val lease = leaseProxy(provider) ?: return@mapNotNull null
            // The lease is recorded before makeReachable runs, so a throw there still releases
            // this lease.
            leases += lease
            AirLlmProxyBinding(
                provider = provider,
                info = makeReachable(provider, lease.info),
                requestLeaseMetadata = lease.metadata,
                junieFree = junieFree,
            )
        }
    }
    catch (t: Throwable) {
        // Only leases taken before the failure are in the list; none leak when a later provider
        // throws.
        releaseProxyRoutes(leases)
        throw t
    }

    return ProvisionedProxyResponse(
        response = if (bindings.isEmpty()) {
            AirLlmProxyState.Unavailable(unavailableMessage)
        }
        else {
            AirLlmProxyState.Available(bindings)
        },
        routeLeases = leases,
    )
}

/** Frees the routes even when the caller is cancelling. */
private suspend fun releaseProxyRoutes(routeLeases: List<AirLlmProxyRouteLease>) {
    // Without NonCancellable, the closes could be skipped when this is called from a finally in a
    // cancelled coroutine.
    withContext(NonCancellable) {
        // Closes in reverse order of acquisition.
        routeLeases.asReversed().forEach { it.close() }
    }
}

internal suspend fun publishTunneledProxyStates(
    descriptors: StateFlow<EelDescriptor?>,
    leaseLabel: String,
    publish: suspend (AirLlmProxyState) -> Unit,
    provision: suspend (EelDescriptor) -> ProvisionedProxyResponse,
): Nothing {
    // The descriptor is itself the target, so each descriptor change re-provisions.
    publishTunneledProxyTargets(
        targets = descriptors,
        leaseLabel = leaseLabel,
        publish = publish,
        descriptorFor = { it },
        proxyFor = provision,
    )
}

private suspend fun <T : Any> publishTunneledProxyTargets(
    targets: Flow<T?>,
    leaseLabel: String,
    publish: suspend (AirLlmProxyState) -> Unit,
    descriptorFor: (T) -> EelDescriptor,
    proxyFor: suspend (T) -> ProvisionedProxyResponse,
): Nothing {
    // Each new target cancels the block still running for the previous one, and that block's
    // finally releases its leases. A target that stays the same keeps its leases held.
    targets.collectLatest { target ->
        if (target == null) {
            // No frontend descriptor is published; replace any previous state.
            publish(AirLlmProxyState.AwaitingEndpoint(NO_OPEN_PROJECT_MESSAGE))
            logger.info("no open project for LLM proxy $leaseLabel; awaiting a project")
            return@collectLatest
        }

        val descriptor = descriptorFor(target)
        val provisioned = try {
            proxyFor(target)
        }
        catch (e: CancellationException) {
            // collectLatest cancels the work for a stale target.
            throw e
        }
        catch (e: Exception) {
            // Exceptions without a message fall back to the class name, so the published state
            // never carries an empty reason.
            val message = e.message ?: e::class.java.simpleName
            val state = if (descriptor is LocalEelDescriptor) {
                // A local descriptor reports the failure as unavailable; remote ones keep awaiting an endpoint.
                AirLlmProxyState.Unavailable(message)
            }
            else {
                AirLlmProxyState.AwaitingEndpoint(message)
            }
            logger.warn("Failed to provision LLM proxy $leaseLabel; published ${state::class.java.simpleName}", e)
            ProvisionedProxyResponse(state)
        }

        try {
            publish(provisioned.response)
            // Keeps the leases of the published state alive until a newer target cancels this
            // block. The block never returns normally.
            awaitCancellation()
        }
        finally {
            // Runs on cancellation, so the routes behind a stale state are always closed once that
            // state is superseded.
            releaseProxyRoutes(provisioned.routeLeases)
        }
    }
    // Reached only if the targets flow completes; waiting here keeps the function's Nothing return
    // type.
    awaitCancellation()
}

/**
 * Returns a copy of this state tagged with [sourceKind].
 */
internal fun AirLlmProxyState.withSourceKind(sourceKind: AirLlmProxySourceKind): AirLlmProxyState =
    when (this) {
        is AirLlmProxyState.Available -> copy(sourceKind = sourceKind)
        is AirLlmProxyState.AwaitingEndpoint -> copy(sourceKind = sourceKind)
        is AirLlmProxyState.Unavailable -> copy(sourceKind = sourceKind)
    }

/**
 * The message of a [AirJcpSelectedAiSourceState.Blocked] state; any other state is an error.
 */
internal fun AirJcpSelectedAiSourceState.unavailableMessage(): String =
    when (this) {
        is AirJcpSelectedAiSourceState.Blocked -> message
        else -> error("The JCP state is not unavailable: $this")
    }

/**
 * Maps this source state to a proxy access state; `null` while connecting without an issue.
 */
internal fun AirJcpSelectedAiSourceState.toProxyAccessState(): AirLlmProxyAccessState? {
    // With no issue message, Connecting maps to null and every other state maps to Ready.
    val message = issueMessage(this)
        ?: return if (this is AirJcpSelectedAiSourceState.Connecting) {
            null
        }
        else {
            AirLlmProxyAccessState.Ready
        }
    // A Failed state that is not retryable, or a Restricted one whose issue disallows requests,
    // falls through to Unavailable.
    return when (this) {
        is AirJcpSelectedAiSourceState.Failed if this.retryable ->
            AirLlmProxyAccessState.Recovering(message)

        is AirJcpSelectedAiSourceState.Restricted if this.issue.allowsRequests ->
            AirLlmProxyAccessState.Restricted(message)

        else -> AirLlmProxyAccessState.Unavailable(message)
    }
}

/**
 * Like [toProxyAccessState], but ready whenever the connection uses Junie Free.
 */
internal fun AirJcpSelectedAiSourceState.toProxyAccessState(
    connectionState: AirJcpConnectionState,
): AirLlmProxyAccessState? {
    // Junie Free wins even over a blocked or failed source state.
    return if (usesJunieFree(this, connectionState)) {
        AirLlmProxyAccessState.Ready
    }
    else {
        toProxyAccessState()
    }
}
