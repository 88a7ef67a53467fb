/*
 * Stores a session MCP writer as plain serialized fields and turns it back into a
 * SessionMcpWriter, or null when the kind or a needed field is missing.
 */
package com.intellij.air.backend.session.sessionMcp

import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.session.mcp.SessionMcpWriter
import com.intellij.air.shared.session.mcp.SessionMcpWriterKind
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class WriterEntry(
  val kind: String = "",
  val host: String? = null,
  @SerialName("jobId") val id: String? = null,
  val backendEpoch: String? = null,
  val generation: Long = 0L,
) {
  fun writer(): SessionMcpWriter? {
    // The kind must equal an enum name exactly, so the default empty kind or any unknown name ends
    // in null.
    return when (SessionMcpWriterKind.entries.firstOrNull { it.name == kind }) {
      SessionMcpWriterKind.HOSTED -> SessionMcpWriter.HostedSession(
        host = host?.let { value -> AgentWriterHost.entries.firstOrNull { it.name == value } },
        id = id ?: return null,
      )
      SessionMcpWriterKind.TERMINAL -> SessionMcpWriter.TerminalStart(
        backendEpoch = backendEpoch ?: return null,
        generation = generation,
      )
      SessionMcpWriterKind.ACP, null -> null
    }
  }
}
