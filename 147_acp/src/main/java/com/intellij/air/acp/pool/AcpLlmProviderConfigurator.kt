/*
 * Declares the suspend operations for routing an ACP agent's LLM traffic through a proxy: resolve
 * a proxy configuration id, start a lease, apply bindings, and disable all providers. The lease
 * reports each applied source through a plain callback and configuration changes through a
 * suspending one. Each operation returns a nullable result.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.shared.llm.AirLlmProxyBinding
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

internal interface AcpLlmProviderConfigurator {
  suspend fun configurationId(
    sourceAgentId: String,
    agentId: AcpAgentId,
    logOwner: String,
  ): AirLlmProxyConfigurationId?

  suspend fun startProxyLease(
    client: Client,
    agentInfo: AgentInfo,
    agentId: AcpAgentId,
    sourceAgentId: String,
    configurationId: String,
    supervisorScope: CoroutineScope,
    logOwner: String,
    onSourceApplied: (AcpLlmProxyAppliedSource) -> Unit,
    onConfigurationChanged: suspend (String) -> Unit,
  ): AcpLlmProxyLeaseHandle?

  suspend fun configure(
    client: Client,
    agentInfo: AgentInfo,
    agentId: AcpAgentId,
    configurationId: String,
    bindings: List<AirLlmProxyBinding>,
    logOwner: String,
  ): AcpLlmProviderApplicationResult?

  suspend fun disableAll(
    client: Client,
    agentInfo: AgentInfo,
    agentId: AcpAgentId,
    logOwner: String,
  ): AcpLlmProviderDisableResult?

  companion object {
    // Returns the concrete implementation type, not the interface, resolved through the platform's
    // service lookup.
    fun getInstance(): AcpLlmProviderConfiguratorImpl = service()
  }
}
