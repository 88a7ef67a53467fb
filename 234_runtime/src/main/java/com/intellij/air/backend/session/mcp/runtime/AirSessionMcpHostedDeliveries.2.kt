/*
 * Helpers for hosted MCP deliveries. They map a hosted writer state and delivery to an agent
 * session address, decide whether a delivery needs reconciling for a given backend epoch, build a
 * runtime request from a hosted launch, and recover a delivery id from a generated config path.
 * None of them share state; each result comes only from its arguments.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionMcpHostedLaunch
import com.intellij.air.backend.session.api.SessionMcpHostedWriterState
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.session.mcp.SessionMcpDeliveryId
import com.intellij.air.shared.session.mcp.SessionMcpDeliveryState
import com.intellij.air.shared.session.mcp.SessionMcpWriterDelivery
import com.intellij.air.shared.session.mcp.SessionMcpWriterKind
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path

private val LOG: Logger = logger<AirSessionMcpHostedDeliveries>()
private const val ATTACH_WRITER = "attach"

internal fun SessionMcpHostedWriterState.addressOf(
  session: LocalSessionIdentity,
  delivery: SessionMcpWriterDelivery,
): AgentSessionIdentity? {
  // Without an agent session id there is no address, so null is returned before the namespace
  // resolver is called.
  val id = agentSessionId ?: return null
  // The delivery's context agent id takes priority over the state's own agent id when the context
  // has one.
  return DefaultAgentSessionNamespaceResolver.resolveIdentity(
    delivery.context?.agentId ?: agentId,
    AgentSessionId(id),
    session.projectDirectory,
  )
}

/**
 * Hosted deliveries from another backend epoch qualify when active or in LEGACY_UNKNOWN state,
 * terminal ones only while active and not running in this epoch, and ACP ones never.
 */
internal fun SessionMcpWriterDelivery.isReconciledIn(epoch: String): Boolean = when (writerKind) {
  SessionMcpWriterKind.HOSTED -> backendEpoch != epoch &&
    (isActive || state == SessionMcpDeliveryState.LEGACY_UNKNOWN)
  SessionMcpWriterKind.TERMINAL -> isActive && !writerRunsIn(epoch)
  SessionMcpWriterKind.ACP -> false
}

internal fun SessionMcpHostedLaunch.runtimeRequest() = AirSessionMcpRuntimeRequest(
  session,
  agentId,
  terminalAgentLaunchTargetId(agentId),
  agentThreadId ?: session.localSessionId.value,
  workspaceId,
  projectDirectory,
)

// Generated configs live at <root>/<deliveryId>/<file>; the delivery id is the directory right under the root.
fun generatedConfigDeliveryIn(root: Path, configFile: Path): SessionMcpDeliveryId? {
  val normalizedRoot = root.normalize()
  val file = configFile.normalize()
  // Example: root /r and file /r/d1/mcp.json give nameCount 3 = 1 + 2, and name index 1 is "d1";
  // /r/mcp.json (count 2) and /r/a/b/mcp.json (count 4) return null.
  if (!file.startsWith(normalizedRoot) || file.nameCount != normalizedRoot.nameCount + 2) return null
  return SessionMcpDeliveryId(file.getName(normalizedRoot.nameCount).toString())
}
