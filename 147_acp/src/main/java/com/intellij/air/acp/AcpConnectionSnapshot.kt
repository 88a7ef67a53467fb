/*
 * Gathers what is known about one agent connection into a single value with read-only properties:
 * its identifiers, advertised capabilities, commands and authentication methods, session and
 * connection kinds, LLM provider, API-type and proxy settings, goal and steering support, and the
 * project directory with any extra roots.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AgentCapabilities
import com.agentclientprotocol.model.AvailableCommand
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import java.nio.file.Path

/**
 * As a data class, equality and copy() cover every constructor property, so two snapshots match
 * only when all fields, ownerRevision and generation included, are equal. The last six parameters
 * can be omitted; they then default to the agent's own proxy configuration, empty collections and
 * null values.
 */
internal data class AcpConnectionSnapshot(
  val acpAgentId: AcpAgentId,
  val agentId: AgentId,
  val capabilities: AgentCapabilities,
  val authenticationMethods: AcpAuthenticationMethods,
  val availableCommands: List<AvailableCommand>,
  val ownerRevision: Long,
  val generation: ConnectionGeneration,
  val sessionKind: AgentSessionKind,
  val connectionKind: AgentConnectionKind,
  val configurableProviders: AirConfigurableLlmProviders,
  val steeringSupported: Boolean,
  val goalControlActions: Set<SessionGoalControlAction>,
  val goalCapabilities: AcpGoalCapabilities,
  val agentCapabilities: AcpAgentCapabilities,
  val projectDir: Path,
  val generationSettingsSourceId: AgentPromptGenerationSettingsSourceId?,
  val generationSettingsControls: AcpSessionControls,
  val supportedApiTypes: Set<AirLlmApiType>,
  val proxyConfigurationId: AirLlmProxyConfigurationId = AirLlmProxyConfigurationId.OWN_CONFIGURATION,
  val assertedConfigOptionIds: Set<String> = emptySet(),
  val pendingReasoningCatalogRefresh: AcpPendingReasoningCatalogRefresh? = null,
  val agentDefaultModelId: String? = null,
  val mcpServerNames: List<String> = emptyList(),
  val additionalRoots: List<String> = emptyList(),
)
