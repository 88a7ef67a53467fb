/*
 * Describes how to reach an ACP agent for one thread: agent ids, working directory, optional proxy
 * settings, protocol offer, an optional target machine and an optional stored session to resume.
 */
package com.intellij.air.acp.facade

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.pool.AcpProtocolOffer
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.llm.AirLlmProxySource
import com.intellij.air.shared.session.events.SessionId
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.getEelDescriptor
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AcpFacadeRoute(
  val agentId: AcpAgentId,
  val sourceAgentId: AgentId,
  val cwd: Path,
  val threadId: SessionId,
  val proxyConfigurationId: AirLlmProxyConfigurationId? = null,
  val proxySource: AirLlmProxySource? = null,
  val protocolOffer: AcpProtocolOffer = AcpProtocolOffer.V1,
  val processMachine: EelDescriptor? = null,
  val storedSessionId: String? = null,
) {
  /**
   * Recomputed on each read. It uses processMachine when that is set, and otherwise derives the
   * descriptor from where cwd lives.
   */
  val processDescriptor: EelDescriptor
    get() = processMachine ?: cwd.getEelDescriptor()
}
