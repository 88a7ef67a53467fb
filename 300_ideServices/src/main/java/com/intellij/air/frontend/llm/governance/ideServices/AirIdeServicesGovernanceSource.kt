package com.intellij.air.frontend.llm.governance.ideServices

import com.intellij.air.frontend.llm.api.AirLlmHttpClient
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
import com.intellij.air.shared.llm.AirProvisionedAgent
import com.intellij.air.shared.llm.AirProvisionedAgentModel
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.ide.provisioner.endpoint.AuthToken
import com.intellij.platform.ide.provisioner.endpoint.AuthTokenResult
import com.intellij.platform.ide.provisioner.endpoint.ServiceEndpoint

import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

private val logger = Logger.getInstance(AirIdeServicesGovernanceSource::class.java)

/**
 * Unknown fields in the agents response are ignored, so added server fields do not break parsing.
 */
private val json = Json {
  ignoreUnknownKeys = true
}

/**
 * Standard `/llm/<transport>` gateway paths under the IDE Services server URL, one per
 * transport the gateway exposes. The agent allow-list is separate.
 */
private fun standardEndpoints(serverUrl: String): List<AirLlmProxyEndpoint> =
  listOf(
    AirLlmProxyEndpoint(
      provider = AirLlmProvider.IdeServices(AirLlmApiType.ANTHROPIC),
      url = "$serverUrl/llm/anthropic",
      forwardsBearerToken = true,
    ),
    AirLlmProxyEndpoint(
      provider = AirLlmProvider.IdeServices(AirLlmApiType.OPENAI),
      url = "$serverUrl/llm/openai",
      forwardsBearerToken = true,
    ),
    AirLlmProxyEndpoint(
      provider = AirLlmProvider.IdeServices(AirLlmApiType.VERTEX),
      url = "$serverUrl/llm/google",
      forwardsBearerToken = true,
    ),
    AirLlmProxyEndpoint(
      provider = AirLlmProvider.IdeServices(AirLlmApiType.BEDROCK),
      url = "$serverUrl/llm/bedrock",
      forwardsBearerToken = true,
    ),
  )

/**
 * Resolves the current source state from an IDE Services [ServiceEndpoint]. Waits for the
 * first token state and maps it to an [AirAiGovernanceSourceState]:
 * - **Success** — resolves the [AirLlmProxyPolicy] from the agents endpoint; the ACP registry
 *   stays NotConfigured.
 * - **Failure** — a distinct **active Failure** state carrying the reason, so the registry and
 *   Agent Center can show *why*.
 *
 * The proxy routing always comes from the standard `/llm/<transport>` gateway paths under
 * [ServiceEndpoint.serverUrl] — see [standardEndpoints]. The agent
 * allow-list is separate: `GET <base>/api/provisioning/v1/agents` reports the models and
 * their wire names for each allowed agent.
 */
internal suspend fun ServiceEndpoint.toGovernanceState(): AirAiGovernanceSourceState {
  // Only the first emitted token state is used. This suspends until one is available, and later
  // token changes are not observed by this call.
  return when (val token = authTokenFlow.first()) {
    is AuthTokenResult.Success -> {
      // The server URL doubles as the workspace identity, and the ACP registry is never configured
      // by this source.
      activeState(serverUrl, AirAiGovernanceValue.NotConfigured, proxyPolicy(this, token.token))
    }
    is AuthTokenResult.Failure -> activeFailure(serverUrl, token.message)
  }
}

/**
 * Builds an active IDE Services source state carrying [message] as a negative governance
 * state for both the registry and the proxy policy.
 */
fun activeFailure(workspaceId: String, message: String): AirAiGovernanceSourceState {
  // The same message is attached to both registry and proxy policy, so either consumer can show
  // the reason.
  return activeState(workspaceId, AirAiGovernanceValue.Failure(message), AirAiGovernanceValue.Failure(message))
}

private fun activeState(
  workspaceId: String,
  registry: AirAiGovernanceValue<AirAcpRegistryPolicy>,
  proxies: AirAiGovernanceValue<AirLlmProxyPolicy>,
): AirAiGovernanceSourceState {
  // Catalog settings are shown for both ready and failed states.
  return AirAiGovernanceSourceState.Active(
    AirAiGovernanceSnapshot(
      identity = AirAiGovernanceIdentity.IdeServices(workspaceId),
      acpRegistry = registry,
      llmProxies = proxies,
      showCatalogSettings = true,
    ),
  )
}

/**
 * Resolves the call-routing [AirLlmProxyPolicy] from the standard IDE Services `/llm/<transport>`
 * gateway endpoints, plus the provisioned agents list read — under the token's request headers — from
 * `GET <base>/api/provisioning/v1/agents`.
 *
 * A 404 or 501 means no allow-list is configured, so the base [AirLlmProxyPolicy.Workspace] is returned
 * without agents. A 401 is reported back to the endpoint as an auth failure; any other non-2xx status or
 * a fetch error yields a Failure.
 */
internal suspend fun proxyPolicy(endpoint: ServiceEndpoint, token: AuthToken): AirAiGovernanceValue<AirLlmProxyPolicy> {
  val serverUrl = endpoint.serverUrl
  val eps = standardEndpoints(serverUrl.trimEnd('/'))
  return try {
    // Trailing slashes are trimmed so a server URL of "<base>/" still yields
    // "<base>/api/provisioning/v1/agents".
    val response = AirLlmHttpClient.client.get(serverUrl.trimEnd('/') + "/api/provisioning/v1/agents") {
      headers {
        token.requestHeaders.forEach { (name, value) ->
          append(name, value)
        }
      }
    }
    // The body is read once for every status. It is parsed on 2xx and included in the warning log
    // on other failures.
    val body = response.bodyAsText()
    if (response.status in NOT_CONFIGURED_STATUSES) {
      // No allow-list is configured here: route through the gateway and leave agents empty.
      AirAiGovernanceValue.Ready(AirLlmProxyPolicy.Workspace(eps))
    }
    else if (response.status.isSuccess()) {
      // A malformed body throws here and is caught below, so the result is a Failure, never a
      // partial agent list.
      AirAiGovernanceValue.Ready(AirLlmProxyPolicy.Workspace(eps, parseProvisionedAgents(body)))
    }
    else {
      if (response.status == HttpStatusCode.Unauthorized) {
        // The token is handed back to the endpoint as rejected, but this call still yields a
        // Failure rather than retrying.
        endpoint.reportAuthFailure(token)
      }
      logger.warn("IDE Services agents request failed with ${response.status.value}: $body")
      AirAiGovernanceValue.Failure("IDE Services agents request failed with status ${response.status.value}")
    }
  }
  catch (e: CancellationException) {
    // Rethrown before the generic catch so that coroutine cancellation propagates instead of being
    // turned into a Failure value.
    throw e
  }
  catch (e: Exception) {
    logger.warn("Failed to read the IDE Services agent model catalog", e)
    // Exceptions without a message fall back to a fixed description.
    AirAiGovernanceValue.Failure(e.message ?: "Failed to read the IDE Services agent model catalog")
  }
}

/**
 * Provisioning statuses that mean the workspace is not gated (proxy policy unconfigured) rather than
 * a failure: 404 and 501.
 */
private val NOT_CONFIGURED_STATUSES = setOf(HttpStatusCode.NotFound, HttpStatusCode.NotImplemented)

/**
 * Parses the provisioned-agents list: an agent entry with an invalid id is logged and dropped.
 */
private fun parseProvisionedAgents(responseBody: String): List<AirProvisionedAgent> =
  json.decodeFromString(AgentsProvisioningResponse.serializer(), responseBody).items
    .mapNotNull { item ->
      val builtin = AgentId.fromOrNull(item.id)
      // A single unrecognised agent id drops only that entry, not the whole list.
      if (builtin == null) {
        logger.warn("Ignoring provisioned agent with invalid id '${item.id}'")
        return@mapNotNull null
      }
      AirProvisionedAgent(
        id = builtin,
        protocol = item.protocol,
        models = item.models.map { AirProvisionedAgentModel(it.jetbrainsModelId, it.providerModelName, it.displayName) },
      )
    }
