/*
 * Represents one prepared hosted delivery: an id, a generated config file and optional guidance.
 * bind attaches a hosted writer and an optional agent thread id, and retire ends the start with a
 * reason; both report their outcome as a Boolean.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.mcp.SessionMcpRetireReason
import com.intellij.air.shared.session.mcp.SessionMcpWriter
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
interface SessionMcpHostedStart {
  val deliveryId: String

  val configFile: Path

  val guidance: String?

  /**
   * Binds a hosted agent [writer] to this start.
   */
  suspend fun bind(writer: SessionMcpWriter.HostedSession, agentThreadId: String?): Boolean

  suspend fun retire(reason: SessionMcpRetireReason): Boolean
}
