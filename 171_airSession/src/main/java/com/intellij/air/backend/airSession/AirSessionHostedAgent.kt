/*
 * Describes an agent that can run under air-session as its writer host with a command-flag session
 * MCP delivery. The factory of filters launch capabilities down to such agents, copying the
 * guidance delivery and session id flags unchanged, while the init check rejects any delivery that
 * does not skip both the run and attach invocations.
 */
package com.intellij.air.backend.airSession

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.core.thread.SessionMcpDelivery
import com.intellij.air.shared.core.thread.SessionMcpGuidanceDelivery
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * An agent whose writer host is air-session. Its session MCP delivery must skip `air-session run` and
 * `air-session attach`, because the writer host delivers the server itself.
 */
@ApiStatus.Internal
class AirSessionHostedAgent private constructor(
  val agentId: AgentId,
  @JvmField val sessionMcpDelivery: SessionMcpDelivery.CommandFlag,
  @JvmField val sessionMcpGuidanceDelivery: SessionMcpGuidanceDelivery,
  @JvmField val sessionIdFlags: List<String>,
) {
  /**
   * Each invocation prefix is checked separately, so the check fails if either one is not skipped.
   */
  init {
    require(
      sessionMcpDelivery.skips(listOf(AirSessionCommandLine.EXECUTABLE_NAME, AirSessionCommandLine.RUN)) &&
      sessionMcpDelivery.skips(listOf(AirSessionCommandLine.EXECUTABLE_NAME, AirSessionCommandLine.ATTACH))
    ) {
      "The session MCP delivery of $agentId must skip `air-session run` and `air-session attach`, " +
      "because the writer host delivers the server itself"
    }
  }

  override fun toString(): String = "AirSessionHostedAgent($agentId)"

  companion object {
    fun of(agentId: AgentId, capabilities: AgentThreadLaunchCapabilities): AirSessionHostedAgent? {
      // Capabilities without air-session among their writer hosts give null.
      if (AgentWriterHost.AIR_SESSION !in capabilities.writerHosts) return null
      // Only a command-flag delivery qualifies; any other kind gives null.
      val delivery = capabilities.sessionMcpDelivery as? SessionMcpDelivery.CommandFlag ?: return null
      // The constructor check still applies here, so of can throw IllegalArgumentException instead
      // of returning null.
      return AirSessionHostedAgent(
        agentId = agentId,
        sessionMcpDelivery = delivery,
        sessionMcpGuidanceDelivery = capabilities.sessionMcpGuidanceDelivery,
        sessionIdFlags = capabilities.agentSessionIdFlags,
      )
    }
  }
}
