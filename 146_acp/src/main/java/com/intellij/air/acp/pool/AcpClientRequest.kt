/*
 * Bundles what a caller supplies to obtain a pooled ACP client: the agent and its start config,
 * working directory, environment, listeners, optional proxy settings and protocol offer.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxySource
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path

internal class AcpClientRequest(
  val sourceAgentId: AgentId,
  val agentId: AcpAgentId,
  val startConfig: AcpAgentStartConfig,
  val requestCwd: Path,
  val eelDescriptor: EelDescriptor,
  val listener: AcpPoolSessionListener,
  val lifecycleListeners: List<AcpClientLifecycleListener> = emptyList(),
  val proxyConfigurationIdOverride: AirLlmProxyConfigurationId? = null,
  val proxySource: AirLlmProxySource? = null,
  val protocolOffer: AcpProtocolOffer,
)
