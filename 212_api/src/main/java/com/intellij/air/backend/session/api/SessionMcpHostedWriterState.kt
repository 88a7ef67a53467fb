/*
 * Records one hosted writer with its agent, an optional agent session id, the config files kept
 * for it and, when known, the launching session, which defaults to null.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.mcp.SessionMcpWriter
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
data class SessionMcpHostedWriterState(
  val writer: SessionMcpWriter.HostedSession,
  val agentId: AgentId,
  @JvmField val agentSessionId: String?,
  @JvmField val configFiles: List<Path>,
  val launchSession: LocalSessionIdentity? = null,
)
