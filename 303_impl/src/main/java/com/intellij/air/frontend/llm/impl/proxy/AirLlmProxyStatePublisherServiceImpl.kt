/*
 * Publishes LLM proxy states to a proxy mediator RPC: a retryable-or-ready response for each agent
 * lease request and, when asked, a proxy state for next edit. Construction launches one background
 * loop that, inside `durable`, invalidates tunnels and then runs two concurrent collectors over
 * the mediator's request flows. Each lease request is answered from the agent's selected source:
 * JCP follows the connection and governance state, and BYOK provisions from the stored providers.
 * The publishing functions return `Nothing` and suspend until their collector moves on, so a
 * published state stays live while its coroutine runs. Dependencies are lambdas, resolved at each
 * use rather than captured once.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.AirLlmProxyProvider
import com.intellij.air.frontend.llm.impl.byok.AirByokRepository
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpProxyPlan
import com.intellij.air.frontend.llm.impl.jcp.access.proxyPlan
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest
import com.intellij.air.shared.llm.AirLlmProxyMediatorApi
import com.intellij.air.shared.llm.AirLlmProxySourceKind
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.openapi.components.service
import com.intellij.platform.eel.EelDescriptor

import fleet.rpc.client.durable

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Publishes the LLM proxy states requested through the proxy mediator:
 * lease responses for agents and the next edit proxy.
 */
internal class AirLlmProxyStatePublisherServiceImpl(
  cs: CoroutineScope,
  private val sourceService: () -> AirAiSourceService,
  private val governanceService: () -> AirAiGovernanceService,
  private val connectionService: () -> AirJcpConnectionService,
  private val byokRepository: () -> AirByokRepository,
  private val proxyProvider: () -> AirLlmProxyProvider,
  private val tunnelService: () -> AirLlmProxyTunnelService,
  private val backendDescriptorState: () -> AirLlmProxyBackendDescriptorState,
) : AirLlmProxyStatePublisherService {
  /**
   * Production entry point: each lambda looks up the application service at call time.
   */
  constructor(cs: CoroutineScope) : this(
    cs = cs,
    sourceService = { service<AirAiSourceService>() },
    governanceService = { service<AirAiGovernanceService>() },
    connectionService = { service<AirJcpConnectionService>() },
    byokRepository = { service<AirByokRepository>() },
    proxyProvider = { service<AirLlmProxyProvider>() },
    tunnelService = { service<AirLlmProxyTunnelService>() },
    backendDescriptorState = { AirLlmProxyBackendDescriptorState.getInstance() },
  )

  init {
    // Runs off the caller's thread; the loop lives as long as `cs`.
    cs.launch(Dispatchers.Default) {
      maintainProxyLeases()
    }
  }

  private suspend fun maintainProxyLeases() {
    try {
      durable {
        val proxyApi = AirLlmProxyMediatorApi.getInstance()
        // Tunnels are dropped before any state is republished, so the states published below are
        // built on fresh tunnels.
        tunnelService().invalidate()
        // Both publishers share this scope, so a failure in one cancels the other and surfaces to
        // the handlers below.
        coroutineScope {
          launch { publishRequestedConfigurations(proxyApi) }
          launch { publishNextEditProxy(proxyApi) }
        }
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so that shutting down the scope is not logged as a failure.
      throw e
    }
    catch (e: Exception) {
      // A missing remote API is only logged, and publication ends quietly; any other error is
      // logged and rethrown to `cs`.
      if (isMissingRemoteApi(e)) {
        logger.warn("LLM proxy state RPC is unavailable", e)
      }
      else {
        logger.warn("LLM proxy state publication failed", e)
        throw e
      }
    }
  }

  private suspend fun publishRequestedConfigurations(proxyApi: AirLlmProxyMediatorApi) {
    // With `collectLatest`, each new request list cancels every per-request coroutine of the
    // previous list and republishes all leases in the new one.
    proxyApi.requestedProxyConfigurations().collectLatest { requests ->
      coroutineScope {
        for (request in requests) {
          launch { publishProxyResponse(request, proxyApi) }
        }
      }
    }
  }

  private suspend fun publishNextEditProxy(proxyApi: AirLlmProxyMediatorApi) {
    // A `false` value cancels the previous publication and publishes nothing until `true` arrives
    // again.
    proxyApi.requestedNextEditProxy().collectLatest { requested ->
      if (!requested) return@collectLatest
      val connection = connectionService()
      // Recomputes the plan whenever either the selected source or the connection state changes.
      val plans = combine(
        connection.selectedAiSourceState,
        connection.connectionState,
      ) { selection, connectionState -> proxyPlan(selection, connectionState) }
      publishNextEditTunneledProxyStates(
        backendDescriptorState().descriptor,
        governanceService().state,
        plans,
        { state -> proxyApi.publishNextEditProxyState(state) },
        { target -> provisionProxyState(target.descriptor, null, target.providers, target.unavailableMessage) },
      )
    }
  }

  private suspend fun publishProxyResponse(request: AirLlmProxyLeaseRequest, proxyApi: AirLlmProxyMediatorApi): Nothing {
    val configurations = sourceService().configurationForAgent(request.agentId)
    val initialConfiguration = configurations.value
    // Only the configuration at request time is checked; a mismatch is answered as retryable and
    // the coroutine then waits to be cancelled by the next request list.
    if (initialConfiguration.configurationId != request.configurationId) {
      proxyApi.publishProxyResponse(
        request.leaseId,
        AirLlmProxyState.Unavailable("The selected LLM configuration changed", retryable = true),
      )
      awaitCancellation()
    }
    val source = initialConfiguration.source
    logger.info("selected frontend LLM source=$source for agent=${request.agentId} lease=${request.leaseId}")
    coroutineScope {
      // Dispatch is chosen once, from the source at request time, not from later configuration
      // changes.
      when (source) {
        AirAiSource.JCP -> publishJcpResponse(request, proxyApi, AirLlmProxySourceKind.JCP)
        AirAiSource.BYOK -> publishTunneledResponse(request, proxyApi, AirLlmProxySourceKind.BYOK) { descriptor ->
          provisionProxyState(descriptor, request.agentId, byokRepository().providers(), "No BYOK providers are configured")
        }
      }
    }
  }

  private suspend fun publishJcpResponse(
    request: AirLlmProxyLeaseRequest,
    proxyApi: AirLlmProxyMediatorApi,
    sourceKind: AirLlmProxySourceKind,
  ): Nothing = coroutineScope {
    val sourceStates = connectionService().selectedAiSourceState
    val connectionStates = connectionService().connectionState
    // The initial plan is taken from current values and may still be `Loading`; the later flow
    // drops `Loading` plans and repeated plans, so only settled changes trigger republishing.
    val initialProxyPlan = proxyPlan(sourceStates.value, connectionStates.value)
    val proxyPlans = combine(sourceStates, connectionStates, ::proxyPlan)
      .filter { plan -> plan !is AirJcpProxyPlan.Loading }
      .distinctUntilChanged()
    val initialAccessState = toProxyAccessState(sourceStates.value, connectionStates.value)
    // A null access state is never published, either here or in the sync loop below.
    initialAccessState?.let { state ->
      proxyApi.publishProxyAccessState(request.leaseId, state)
    }
    // Keeps the published access state in sync with the JCP connection.
    launch {
      combine(sourceStates, connectionStates, ::toProxyAccessState)
        .distinctUntilChanged()
        .collect { state ->
          if (state != null) proxyApi.publishProxyAccessState(request.leaseId, state)
        }
    }
    // Runs in this scope alongside the access-state sync, so cancelling the lease stops both.
    publishJcpTunneledProxyStates(
      backendDescriptorState().descriptor,
      governanceService().state,
      initialProxyPlan,
      proxyPlans,
      request.agentId,
      "lease=${request.leaseId} agent=${request.agentId}",
      { state -> proxyApi.publishProxyResponse(request.leaseId, withSourceKind(state, sourceKind)) },
      { descriptor, plan, junieFree ->
        provisionProxyState(descriptor, request.agentId, plan.providers, plan.unavailableMessage, junieFree)
      },
    )
  }

  private suspend fun publishStaticResponse(
    request: AirLlmProxyLeaseRequest,
    proxyApi: AirLlmProxyMediatorApi,
    sourceKind: AirLlmProxySourceKind,
    provision: suspend () -> ProvisionedProxyResponse,
  ): Nothing {
    val provisioned = try {
      provision()
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      logger.warn("Failed to provision LLM proxy lease=${request.leaseId} agent=${request.agentId}", e)
      ProvisionedProxyResponse(AirLlmProxyState.Unavailable(e.message ?: e.javaClass.simpleName))
    }
    try {
      proxyApi.publishProxyResponse(request.leaseId, withSourceKind(provisioned.response, sourceKind))
      awaitCancellation()
    }
    finally {
      withContext(NonCancellable) {
        provisioned.release()
      }
    }
  }

  private suspend fun publishTunneledResponse(
    request: AirLlmProxyLeaseRequest,
    proxyApi: AirLlmProxyMediatorApi,
    sourceKind: AirLlmProxySourceKind,
    provision: suspend (EelDescriptor) -> ProvisionedProxyResponse,
  ): Nothing =
    publishTunneledProxyStates(
      backendDescriptorState().descriptor,
      "lease=${request.leaseId} agent=${request.agentId}",
      { state -> proxyApi.publishProxyResponse(request.leaseId, withSourceKind(state, sourceKind)) },
      provision,
    )

  private suspend fun provisionProxyState(
    descriptor: EelDescriptor,
    agentId: String?,
    providers: List<AirLlmProvider>,
    unavailableMessage: String,
    junieFree: Boolean = false,
  ): ProvisionedProxyResponse =
    provisionProxyResponse(
      providers,
      unavailableMessage,
      proxyProvider()::provisionProvider,
      { provider, info ->
        val reachable = tunnelService().makeReachable(descriptor, info)
        // Only agent leases (non-null `agentId`) get a billing context; for example the next-edit
        // path passes null and gets the bare reachable endpoint.
        if (agentId == null) reachable else withBillingContext(reachable, provider, agentId, descriptor)
      },
      junieFree,
    )
}
