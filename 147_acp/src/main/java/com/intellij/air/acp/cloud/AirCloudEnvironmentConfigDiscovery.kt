package com.intellij.air.acp.cloud

import com.agentclientprotocol.model.SessionConfigId
import com.agentclientprotocol.model.SessionConfigOption
import com.intellij.air.acp.DiscoveredSelectOption
import com.intellij.air.acp.api.AcpCustomAgentId
import com.intellij.air.acp.toDiscoveredSelectOption
import com.intellij.air.shared.session.AgentPromptEnvironmentConfigChoice
import com.intellij.openapi.diagnostic.Logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The logger uses the service's class, so messages from this file log under that class's category.
 */
private val LOG = Logger.getInstance(AirCloudEnvironmentConfigDiscoveryService::class.java)
// Safety-net timeout for a whole config-discovery probe.
private val PROBE_TOTAL_BACKSTOP: Duration = 45.seconds

/**
 * True when this config choice is bound to a repository whose match key differs from
 * [ownRepositoryKey]. Choices with no repository binding, and any choice when [ownRepositoryKey]
 * is null, are not considered to belong to another repository.
 */
private fun AgentPromptEnvironmentConfigChoice.belongsToAnotherRepository(
  ownRepositoryKey: String?,
): Boolean = repository?.matchKey?.let { repositoryKey ->
  ownRepositoryKey != null && repositoryKey != ownRepositoryKey
} ?: false

/**
 * Matched ignoring case, so an option reported as "_Agent" also counts. If two options match,
 * singleOrNull yields nothing and discovery falls back to an empty option.
 */
private val AGENT_OPTION_CONFIG_ID = SessionConfigId("_agent")

private const val DEFAULT_CLOUD_AGENT_OPTION_ID = "junie"

// Fixed id for the probe-only ACP agent.
private val CLOUD_PROBE_AGENT_ID = AcpCustomAgentId("cloud")

// Picks the single `_agent` select option (id compared ignoring case), or an empty option.
private fun discoverAgentOptions(configOptions: List<SessionConfigOption>): DiscoveredSelectOption =
  configOptions.singleOrNull { it.id.value.equals(AGENT_OPTION_CONFIG_ID.value, ignoreCase = true) }
    ?.let { it as? SessionConfigOption.Select }
    ?.toDiscoveredSelectOption()
    ?: DiscoveredSelectOption()
