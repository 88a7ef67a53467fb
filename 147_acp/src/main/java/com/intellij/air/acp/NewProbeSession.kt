/*
 * Opens a throwaway ACP session on a pooled client, using the project directory as its working
 * directory and no MCP servers. The session id is written into the caller's AtomicReference as
 * soon as the library asks for per-session operations, so the caller can find the session even if
 * later steps fail.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientOperationsFactory
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.common.SessionCreationParameters
import com.agentclientprotocol.model.AcpCreatedSessionResponse
import com.agentclientprotocol.model.SessionId
import com.intellij.air.acp.pool.AcpInitializedClient
import kotlinx.coroutines.CompletableDeferred
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference

private suspend fun newProbeSession(
  client: AcpInitializedClient,
  projectDir: Path,
  createdSessionId: AtomicReference<String?>,
): ClientSession {
  val sessionCreationParameters = SessionCreationParameters(
    cwd = projectDir.toAcpProcessPathString("ACP agent identity probe cwd"),
    mcpServers = emptyList(),
  )
  val prototypeClient = object : ClientOperationsFactory {
    override suspend fun createClientOperations(
      sessionId: SessionId,
      response: AcpCreatedSessionResponse,
    ): ClientSessionOperations {
      // Record the id so the session can be found for cleanup.
      createdSessionId.set(sessionId.value)
      // The deferred is created here and not kept, so nothing in this function reads what the
      // operations put into it.
      return AcpGenerationSettingsProbe.discoverySessionOperations(CompletableDeferred())
    }
  }

  return client.client.newSession(sessionCreationParameters, prototypeClient)
}
