/*
 * Turns an IDE Services endpoint's auth-token stream into a stream of AI governance snapshots.
 * governanceStates emits one failure snapshot when the token fails, or a loading snapshot followed
 * by a polling loop when it succeeds. Each poll reads ACP, tools, agents and MCP provisioning,
 * then merges the result with the previously emitted state through settledAfter, so a retryable
 * failure keeps the last good value. The activeX helpers build whole snapshots, and the parse
 * helpers decode response bodies with a lenient Json.
 */
package com.intellij.air.frontend.llm.governance.ideServices

import com.intellij.air.frontend.llm.api.AirLlmClientIdentityService
import com.intellij.air.frontend.llm.api.AirLlmGatewayRoutes
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirAcpRegistryPolicy
import com.intellij.air.shared.llm.AirAiGovernanceIdentity
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirAiGovernanceSourceState
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyEndpoint
import com.intellij.air.shared.llm.AirLlmProxyPolicy
import com.intellij.air.shared.llm.AirMcpProvisioningSettings
import com.intellij.air.shared.llm.AirProvisionedAgent
import com.intellij.air.shared.llm.AirProvisionedAgentModel
import com.intellij.air.shared.llm.flatMap
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.ide.provisioner.endpoint.AuthToken
import com.intellij.platform.ide.provisioner.endpoint.AuthTokenResult
import com.intellij.platform.ide.provisioner.endpoint.ServiceEndpoint
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.json.Json
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

private val logger = Logger.getInstance(AirIdeServicesGovernanceSource::class.java)
/**
 * Unknown keys are ignored, so extra fields in provisioning responses do not make decoding fail.
 */
private val json = Json { ignoreUnknownKeys = true }

/**
 * Appended to the server URL after trailing slashes are trimmed, in standardEndpoints.
 */
private const val IDE_SERVICES_LLM_ROUTE = "/user/v5/llm"
/**
 * Normal wait between polls after a read in which no field failed.
 */
private val PROVISIONING_REFRESH = 7.minutes
/**
 * Shorter wait used when any field of the raw read is a Failure.
 */
private val FAILURE_RETRY = 1.minutes
/**
 * Used as the tools value when tools provisioning is not configured, so both tools-derived flags
 * are computed from an empty-constructed response and toolsDefaults.
 */
private val NO_TOOLS_PROVISIONING = AirAiGovernanceValue.Ready(AirIdeServicesToolsProvisioningResponse())

/**
 * The comparator treats any two Success results as equal, so only a change between Success and
 * Failure, or between different failures, passes through. transformLatest then cancels the running
 * block, including the endless poll loop, and starts a new one for that result. For example,
 * Success to LoginRequired stops polling and emits a login-required failure.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun ServiceEndpoint.governanceStates(
  mcpProvisioningService: suspend () -> AirIdeServicesMcpProvisioningService,
  refresh: Duration = PROVISIONING_REFRESH,
  failureRetry: Duration = FAILURE_RETRY,
  clientIdentity: AirLlmClientIdentityService,
  toolsDefaults: AirIdeServicesToolsDefaults,
): Flow<AirAiGovernanceSourceState> = authTokenFlow.distinctUntilChanged { old, new ->
  // A refreshed token does not restart the polling loop; the loop picks up the latest token itself.
  (old is AuthTokenResult.Success && new is AuthTokenResult.Success) || old == new
}.transformLatest { authTokenResult ->
  when (authTokenResult) {
    is AuthTokenResult.Failure -> {
      // A failed token yields a single all-Failure snapshot and nothing else until the token flow
      // changes again.
      emit(
        activeProvisionerFailure(
          workspaceId = serverUrl,
          loginRequired = authTokenResult is AuthTokenResult.Failure.LoginRequired,
          details = authTokenResult.message,
        )
      )
    }

    is AuthTokenResult.Success -> {
      // Loading is emitted before the MCP service is resolved, so collectors get a state at once.
      emit(activeLoading(serverUrl))
      // Resolved once per successful token transition and reused on every poll of this loop.
      val mcpProvisioningService = mcpProvisioningService()

      var token = authTokenResult.token
      // Null on the first poll, so a retryable failure in the first read has no earlier value and
      // is turned into a final failure.
      var lastState: AirAiGovernanceSourceState.Active? = null
      while (true) {
        val read = governanceState(
          endpoint = this@governanceStates,
          authToken = token,
          mcpProvisioningService = mcpProvisioningService,
          clientIdentity = clientIdentity,
          toolsDefaults = toolsDefaults,
        )
        // Settling uses the raw read, but the delay below checks the raw read too, so a failure
        // hidden by an earlier value still gets the faster retry.
        val state = read.settledAfter(lastState)
        emit(state)
        lastState = state
        delay(if (read.hasFailedRead()) failureRetry else refresh)
        // Reads the current token without waiting for a new one. A non-Success result leaves the
        // previous token in place for the next read.
        val nextAuthTokenResult = authTokenFlow.first()
        (nextAuthTokenResult as? AuthTokenResult.Success)?.token?.let { token = it }
      }
    }
  }
}

/**
 * Checks all six policy fields but not identity. Any Failure counts, whether retryable or not.
 */
private fun AirAiGovernanceSourceState.Active.hasFailedRead(): Boolean {
  return listOf(
    snapshot.registry,
    snapshot.proxies,
    snapshot.localByokAllowed,
    snapshot.customAgentsAllowed,
    snapshot.mcpServers,
    snapshot.traceDataSharingAllowed,
  ).any { it is AirAiGovernanceValue.Failure }
}

/**
 * Settles each of the six fields against the same field of the previous state. Identity comes from
 * the current read.
 */
private fun AirAiGovernanceSourceState.Active.settledAfter(
  previous: AirAiGovernanceSourceState.Active?,
): AirAiGovernanceSourceState.Active = copy(
  snapshot = snapshot.copy(
    registry = snapshot.registry.settledAfter(previous?.snapshot?.registry),
    proxies = snapshot.proxies.settledAfter(previous?.snapshot?.proxies),
    localByokAllowed = snapshot.localByokAllowed.settledAfter(previous?.snapshot?.localByokAllowed),
    customAgentsAllowed = snapshot.customAgentsAllowed.settledAfter(previous?.snapshot?.customAgentsAllowed),
    mcpServers = snapshot.mcpServers.settledAfter(previous?.snapshot?.mcpServers),
    traceDataSharingAllowed = snapshot.traceDataSharingAllowed.settledAfter(previous?.snapshot?.traceDataSharingAllowed),
  )
)

// A retryable failure keeps the previously settled value; without one it is reported as a final failure.
private fun <T> AirAiGovernanceValue<T>.settledAfter(
  previous: AirAiGovernanceValue<T>?,
): AirAiGovernanceValue<T> = when {
  // Example: previous Ready(true) and current retryable Failure gives Ready(true). Previous
  // Loading, Failure or null gives the failure with retryable = false. Non-retryable failures and
  // non-failure values pass through unchanged.
  this is AirAiGovernanceValue.Failure && retryable -> when (previous) {
    is AirAiGovernanceValue.Ready,
    AirAiGovernanceValue.NotConfigured,
      -> previous

    else -> copy(retryable = false)
  }

  else -> this
}

/**
 * Reads run one after another: ACP, tools, agents inside proxyPolicy, then MCP settings. The ACP
 * and tools reads each happen once and each feed two fields through flatMap, so one failed read
 * shows up in both fields derived from it.
 */
private suspend fun governanceState(
  endpoint: ServiceEndpoint,
  authToken: AuthToken,
  mcpProvisioningService: AirIdeServicesMcpProvisioningService,
  clientIdentity: AirLlmClientIdentityService,
  toolsDefaults: AirIdeServicesToolsDefaults,
): AirAiGovernanceSourceState.Active {
  val acp = endpoint.readProvisioning(
    authToken = authToken,
    provisioning = AirIdeServicesProvisioning.ACP,
    notConfigured = AirAiGovernanceValue.NotConfigured,
    clientIdentity = clientIdentity,
    parse = ::parseGovernanceState,
  )
  val tools = endpoint.readProvisioning(
    authToken = authToken,
    provisioning = AirIdeServicesProvisioning.TOOLS,
    notConfigured = NO_TOOLS_PROVISIONING,
    clientIdentity = clientIdentity,
    parse = { responseBody -> parseToolsProvisioning(responseBody) },
  )
  return activeState(
    identity = AirAiGovernanceIdentity.IdeServices(endpoint.serverUrl),
    registry = acp.flatMap { state ->
      state.acpRegistryPolicy
    },
    proxies = endpoint.proxyPolicy(
      authToken = authToken,
      clientIdentity = clientIdentity,
    ),
    localByokAllowed = tools.flatMap { response ->
      val thirdPartyAllowed = response.aiAssistant?.status?.takeUnless { status -> status == "allowed" }?.let { false }
        ?: response.aiAssistant?.allowThirdPartyAiProviders
      // A status other than "allowed" forces false. Otherwise allowThirdPartyAiProviders is used,
      // and when that is null the default applies. For example, status "blocked" with allow true
      // gives false, and status "allowed" with allow null gives toolsDefaults.localByokAllowed.
      AirAiGovernanceValue.Ready(thirdPartyAllowed ?: toolsDefaults.localByokAllowed)
    },
    customAgentsAllowed = acp.flatMap { state ->
      state.customAgentsAllowed
    },
    mcpServers = mcpProvisioningService.settings(endpoint, authToken),
    traceDataSharingAllowed = tools.flatMap { response ->
      val dataSharingAllowed = response.aiAssistant?.status?.takeUnless { status -> status == "allowed" }?.let { false }
        ?: response.aiAssistant?.allowDataSharing
      // Same rule as localByokAllowed, but based on allowDataSharing and the trace-sharing
      // default.
      AirAiGovernanceValue.Ready(dataSharingAllowed ?: toolsDefaults.traceDataSharingAllowed)
    },
  )
}

/**
 * Builds one proxy endpoint per gateway API type, plus a native Bedrock endpoint at base +
 * "/bedrock", all requiring proxy mode. Trimming makes "srv/" and "srv" give the same base,
 * "srv/user/v5/llm". requireNotNull throws if an API type has no provider route.
 */
fun standardEndpoints(serverUrl: String): List<AirLlmProxyEndpoint> {
  val baseUrl = serverUrl.trimEnd('/') + IDE_SERVICES_LLM_ROUTE
  val gatewayEndpoints = AirLlmGatewayRoutes.apiTypes.map { apiType ->
    AirLlmProxyEndpoint(
      provider = AirLlmProvider.IdeServices(apiType),
      baseUrl = baseUrl + requireNotNull(AirLlmGatewayRoutes.providerRoute(apiType)),
      requiresProxyMode = true,
    )
  }
  val nativeBedrockEndpoint = AirLlmProxyEndpoint(
    provider = AirLlmProvider.IdeServices(AirLlmApiType.BEDROCK),
    baseUrl = "$baseUrl/bedrock",
    requiresProxyMode = true,
  )
  return gatewayEndpoints + nativeBedrockEndpoint
}

/**
 * Every result that reaches the Workspace policy uses the same standard endpoints. The agents
 * response only adds provisioned agents, and the not-configured value carries the endpoints
 * without agents.
 */
private suspend fun ServiceEndpoint.proxyPolicy(
  authToken: AuthToken,
  clientIdentity: AirLlmClientIdentityService,
): AirAiGovernanceValue<AirLlmProxyPolicy> {
  val endpoints = standardEndpoints(serverUrl)
  return readProvisioning(
    authToken = authToken,
    provisioning = AirIdeServicesProvisioning.AGENTS,
    notConfigured = AirAiGovernanceValue.Ready(AirLlmProxyPolicy.Workspace(endpoints)),
    clientIdentity = clientIdentity,
    parse = { responseBody ->
      AirLlmProxyPolicy.Workspace(endpoints, parseProvisionedAgents(responseBody))
    },
  )
}

/**
 * LoginRequired selects the "login.required" message key, and every other failure selects
 * "configuration.failed".
 */
internal fun activeProvisionerFailure(
  workspaceId: String,
  loginRequired: Boolean,
  details: String?,
): AirAiGovernanceSourceState {
  return activeFailure(
    workspaceId = workspaceId,
    message = AirIdeServicesGovernanceBundle.message(
      if (loginRequired) "login.required" else "configuration.failed"
    ),
    details = details,
  )
}

internal fun activeFailure(
  workspaceId: String,
  message: String,
  details: String? = null,
): AirAiGovernanceSourceState {
  // Marked non-retryable, so settledAfter never swaps these failures for a previous value.
  val failure = AirAiGovernanceValue.Failure(message = message, details = details, retryable = false)
  return activeState(
    identity = AirAiGovernanceIdentity.IdeServices(workspaceId),
    registry = failure,
    proxies = failure,
    localByokAllowed = failure,
    customAgentsAllowed = failure,
    mcpServers = failure,
    traceDataSharingAllowed = failure,
  )
}

/**
 * mcpServers is not passed, so it takes the NotConfigured default.
 */
internal fun activeAiDisabled(workspaceId: String): AirAiGovernanceSourceState = activeState(
  identity = AirAiGovernanceIdentity.IdeServices(workspaceId),
  registry = AirAiGovernanceValue.Ready(AirAcpRegistryPolicy.UserManaged),
  proxies = AirAiGovernanceValue.Ready(AirLlmProxyPolicy.Workspace(emptyList())),
  localByokAllowed = AirAiGovernanceValue.Ready(false),
  customAgentsAllowed = AirAiGovernanceValue.Ready(true),
  traceDataSharingAllowed = AirAiGovernanceValue.Ready(false),
)

internal fun activeLoading(workspaceId: String): AirAiGovernanceSourceState = activeState(
  identity = AirAiGovernanceIdentity.IdeServices(workspaceId),
  registry = AirAiGovernanceValue.Loading,
  proxies = AirAiGovernanceValue.Loading,
  localByokAllowed = AirAiGovernanceValue.Loading,
  customAgentsAllowed = AirAiGovernanceValue.Loading,
  mcpServers = AirAiGovernanceValue.Loading,
  traceDataSharingAllowed = AirAiGovernanceValue.Loading,
)

/**
 * Registry and proxies must be given, while the other four fields default to NotConfigured.
 */
private fun activeState(
  identity: AirAiGovernanceIdentity,
  registry: AirAiGovernanceValue<AirAcpRegistryPolicy>,
  proxies: AirAiGovernanceValue<AirLlmProxyPolicy>,
  localByokAllowed: AirAiGovernanceValue<Boolean> = AirAiGovernanceValue.NotConfigured,
  customAgentsAllowed: AirAiGovernanceValue<Boolean> = AirAiGovernanceValue.NotConfigured,
  mcpServers: AirAiGovernanceValue<AirMcpProvisioningSettings> = AirAiGovernanceValue.NotConfigured,
  traceDataSharingAllowed: AirAiGovernanceValue<Boolean> = AirAiGovernanceValue.NotConfigured,
): AirAiGovernanceSourceState.Active = AirAiGovernanceSourceState.Active(
  snapshot = AirAiGovernanceSnapshot(
    identity = identity,
    registry = registry,
    proxies = proxies,
    localByokAllowed = localByokAllowed,
    customAgentsAllowed = customAgentsAllowed,
    mcpServers = mcpServers,
    traceDataSharingAllowed = traceDataSharingAllowed,
  )
)

/**
 * An agent whose id AgentId rejects is logged and skipped instead of failing the whole list.
 * Models map one-to-one, and malformed JSON makes decodeFromString throw.
 */
private fun parseProvisionedAgents(responseBody: String): List<AirProvisionedAgent> =
  json.decodeFromString<AgentsProvisioningResponse>(responseBody).items.mapNotNull { responseAgent ->
    val agentId = AgentId.fromOrNull(responseAgent.id)
    if (agentId == null) {
      logger.warn("Ignoring provisioned agent with invalid id '${responseAgent.id}'")
      return@mapNotNull null
    }
    AirProvisionedAgent(
      id = agentId,
      protocol = responseAgent.protocol,
      models = responseAgent.models.map { model ->
        AirProvisionedAgentModel(
          jetBrainsModelId = model.jetbrainsModelId,
          providerModelName = model.providerModelName,
          displayName = model.displayName,
        )
      },
    )
  }

/**
 * The target type is inferred from the declared return type.
 */
internal fun parseToolsProvisioning(responseBody: String): AirIdeServicesToolsProvisioningResponse =
  json.decodeFromString(responseBody)
