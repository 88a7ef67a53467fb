/*
 * Publishes the AI governance state for the selected JCP workspace as a StateFlow. When the
 * registry flag is on, selected-source updates are paired with the latest non-null gateway, and
 * each distinct pair becomes a subject. A workspace subject starts a polling loop that fetches ACP
 * registry and LLM proxy settings and wraps them in an Active snapshot. Any other selection yields
 * NotApplicable. Switching subjects cancels the running loop through flatMapLatest, so only one
 * loop polls at a time. Dependencies are passed as lambdas, so the public constructor resolves
 * services lazily while tests inject fixed ones.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.api.AirJcpGovernanceProvider
import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.workspaceSelection
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGatewayService
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpOrgAuthData
import com.intellij.air.shared.llm.AirAcpRegistryPolicy
import com.intellij.air.shared.llm.AirAiGovernanceIdentity
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirAiGovernanceSourceState
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.air.shared.llm.AirLlmProxyPolicy
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

internal class AirJcpGovernanceProviderImpl private constructor(
  cs: CoroutineScope,
  private val credentials: (workspaceId: String) -> AirLlmAuthData,
  private val provisioning: () -> AirJcpAcpProvisioningService,
  private val gatewayProvisioning: () -> AirJcpGatewayProvisioningService,
  private val selectedSourceStates: () -> Flow<AirJcpSelectedAiSourceState>,
  private val gatewaySource: () -> AirJcpGatewayService,
  private val isProvisionerEnabled: () -> Boolean,
  private val refresh: Duration,
  private val failureRetry: Duration,
) : AirJcpGovernanceProvider {

  /**
   * Production wiring builds organization-scoped auth data for the ai-management service per
   * workspace id and looks up each service only when its lambda runs. The provisioner flag
   * defaults to false when the registry key is unset.
   */
  constructor(cs: CoroutineScope) : this(
    cs = cs,
    credentials = { workspaceId ->
      AirJcpOrgAuthData(
        account = service<AirJbaAccountService>(),
        aiMgmtServiceName = "ai-management",
        orgId = workspaceId,
      )
    },
    provisioning = { service<AirJcpAcpProvisioningService>() },
    gatewayProvisioning = { service<AirJcpGatewayProvisioningService>() },
    selectedSourceStates = { service<AirJcpConnectionService>().selectedAiSourceState },
    gatewaySource = { service<AirJcpGatewayService>() },
    isProvisionerEnabled = { Registry.`is`("air.acp.provisioner.enabled", false) },
    refresh = PROVISIONING_REFRESH,
    failureRetry = FAILURE_RETRY,
  )

  /**
   * Because sharing starts eagerly, collection and the flag check begin at construction. Until the
   * first non-Loading selection and a non-null gateway both arrive, readers see the initial
   * NotApplicable.
   */
  override val state: StateFlow<AirAiGovernanceSourceState> = flow { emitAll(sourceStates(selectedSourceStates())) }
    .distinctUntilChanged()
    .stateIn(cs, SharingStarted.Eagerly, AirAiGovernanceSourceState.NotApplicable)

  /**
   * The flag is read once per collection of this flow, so a later registry change does not affect
   * an already running state.
   */
  private fun sourceStates(states: Flow<AirJcpSelectedAiSourceState>): Flow<AirAiGovernanceSourceState> {
    if (!isProvisionerEnabled()) {
      logger.debug("JCP provisioning is disabled by 'air.acp.provisioner.enabled'; using unmanaged AI governance")
      return flowOf(AirAiGovernanceSourceState.NotApplicable)
    }
    // Dropping Loading keeps a half-loaded selection from replacing the current subject. combine
    // emits only after both inputs have produced a value and then re-pairs on every new value from
    // either side.
    return states.filter { it !is AirJcpSelectedAiSourceState.Loading }.combine(gatewaySource().state.filterNotNull()) { source, gateway ->
      GovernanceSubject(selection = source.workspaceSelection, gateway = gateway)
    }
      .distinctUntilChanged()
      .flatMapLatest { subject ->
        val workspace = subject.selection as? AirJcpAiAccessSelection.Workspace
                        ?: return@flatMapLatest flowOf(AirAiGovernanceSourceState.NotApplicable)
        // flatMapLatest cancels the previous polling loop here whenever a different subject
        // arrives. An equal subject is filtered out by the data-class equality above, so the loop
        // is not restarted.
        provisionedStates(workspace, subject.gateway)
      }
  }

  /**
   * Data-class equality on selection and gateway decides whether a new polling loop is started.
   */
  private data class GovernanceSubject(
    val selection: AirJcpAiAccessSelection?,
    val gateway: AirJcpGateway,
  )

  private fun provisionedStates(
    workspace: AirJcpAiAccessSelection.Workspace,
    gateway: AirJcpGateway,
  ): Flow<AirAiGovernanceSourceState> = flow {
    /**
     * Both policies are reported as Loading before the first network round, so consumers see the
     * workspace identity immediately.
     */
    emit(active(workspace, registry = AirAiGovernanceValue.Loading, proxies = AirAiGovernanceValue.Loading))
    while (true) {
      // Credentials and services are resolved on every iteration rather than cached across
      // refreshes.
      val data = credentials(workspace.workspaceId)
      val registrySettings = provisioning().settings(gateway, data)
      val proxySettings = gatewayProvisioning().settings(gateway, data)
      // Each round emits a fresh snapshot even when its values match the previous one. The
      // distinctUntilChanged on the state flow drops an identical repeat.
      emit(active(workspace, registry = registrySettings.registryValue(), proxies = proxySettings.proxyValue(gateway)))
      // The long refresh applies only when both calls returned Result. For example, a successful
      // registry fetch with a failed proxy fetch waits the one-minute failure retry instead of
      // seven minutes.
      val retry = if (registrySettings is AirJcpNetworkResult.Result<*> &&
                      proxySettings is AirJcpNetworkResult.Result<*>) refresh else failureRetry
      // delay is cancellable, so a subject switch or scope cancellation ends the loop here.
      delay(retry)
    }
  }

  /**
   * The identity joins organization and workspace ids with a slash, so organization o1 with
   * workspace w2 yields "o1/w2".
   */
  private fun active(
    workspace: AirJcpAiAccessSelection.Workspace,
    registry: AirAiGovernanceValue<AirAcpRegistryPolicy>,
    proxies: AirAiGovernanceValue<AirLlmProxyPolicy>,
  ) = AirAiGovernanceSourceState.Active(
    AirAiGovernanceSnapshot(
      identity = AirAiGovernanceIdentity.Jcp("${workspace.organizationId}/${workspace.workspaceId}"),
      acpRegistryPolicy = registry,
      llmProxyPolicy = proxies,
      routingOwnedBySource = true,
    )
  )

  companion object {
    /**
     * Test-only wiring hook with explicit dependencies.
     *
     * [gatewayProvisioning] defaults to a fixed in-memory gateway.
     */
    fun createForTest(
      cs: CoroutineScope,
      credentials: (workspaceId: String) -> AirLlmAuthData,
      provisioning: AirJcpAcpProvisioningService,
      gatewayProvisioning: AirJcpGatewayProvisioningService = object : AirJcpGatewayProvisioningService {
        // The default stub returns the same single-gateway Result on every call. With it, only the
        // registry result decides between refresh and failureRetry.
        override suspend fun settings(
          gateway: AirJcpGateway,
          data: AirLlmAuthData,
        ): AirJcpNetworkResult<AirJcpProxyProvisioningSettings> =
          AirJcpNetworkResult.Result(
            AirJcpProxyProvisioningSettings(
              proxies = listOf(
                AirJcpProvisionedGateway(
                  id = "jetbrains",
                  baseUrl = "https://gateway.test/llm",
                )
              ),
              credentialGrants = emptyList(),
            )
          )
      },
      selectedSourceStates: () -> Flow<AirJcpSelectedAiSourceState>,
      gatewaySource: AirJcpGatewayService,
      isProvisionerEnabled: () -> Boolean = { true },
      refresh: Duration,
      failureRetry: Duration,
    ): AirJcpGovernanceProviderImpl = AirJcpGovernanceProviderImpl(
      cs = cs,
      credentials = credentials,
      provisioning = { provisioning },
      gatewayProvisioning = { gatewayProvisioning },
      selectedSourceStates = selectedSourceStates,
      gatewaySource = { gatewaySource },
      isProvisionerEnabled = isProvisionerEnabled,
      refresh = refresh,
      failureRetry = failureRetry,
    )

    // Delay used between rounds after both fetches succeed.
    private val PROVISIONING_REFRESH = 7.minutes
    // Shorter delay used after any round in which at least one fetch did not return Result.
    private val FAILURE_RETRY = 1.minutes
  }
}
