/*
 * Opens a discovery session on a pooled ACP client and derives generation-settings facts from the
 * creation response. The operations factory records the session id and completes the response
 * deferred. Facts are computed twice: first to decide whether to wait for commands, then with the
 * chosen command list.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientOperationsFactory
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.common.SessionCreationParameters
import com.agentclientprotocol.model.AcpCreatedSessionResponse
import com.agentclientprotocol.model.SessionId
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.pool.AcpInitializedClient
import com.intellij.air.acp.pool.AcpSessionUpdateGate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference

private suspend fun AcpInitializedClient.openDiscoverySession(
  projectDir: Path,
  sessionUpdateGate: AcpSessionUpdateGate,
  agentId: AcpAgentId,
  createdSessionId: AtomicReference<String?>,
): AcpGenerationSettingsProbe.OpenedDiscoverySession = coroutineScope {
  // Completed by the operations factory during newSession and awaited only after the update gate
  // is opened.
  val createdResponse = CompletableDeferred<AcpCreatedSessionResponse>()
  // Handed to the discovery operations; it may still be incomplete after newSession returns, which
  // the branch below handles.
  val availableCommands = CompletableDeferred<AcpAvailableCommands>()
  val prototypeClient = client
  val sessionCreationParameters = SessionCreationParameters(
    cwd = projectDir.toAcpProcessPathString("ACP generation-settings probe cwd"),
    mcpServers = emptyList(),
  )

  val clientSession = prototypeClient.newSession(
    sessionCreationParameters,
    object : ClientOperationsFactory {
      override suspend fun createClientOperations(
        sessionId: SessionId,
        response: AcpCreatedSessionResponse,
      ): ClientSessionOperations {
        // Written first, so the caller holds the id even if awaiting or fact derivation fails
        // later.
        createdSessionId.set(sessionId.value)
        createdResponse.complete(response)
        return AcpGenerationSettingsProbe.discoverySessionOperations(availableCommands)
      }
    },
  )
  // Start delivering updates for the session now that its id is known.
  sessionUpdateGate.acceptAndFlush(clientSession.sessionId)
  val created = createdResponse.await()
  // This first pass leaves out commands and is used only to check for a plan-mode config.
  val initialFacts = created.toGenerationSettingsFacts(
    agentId = agentId,
    agentCapabilities = agentInfo.capabilities,
    llmApiTypesFromAgent = supportedLlmApiTypes,
  )
  val commands = if (!availableCommands.isCompleted) {
    // With a plan-mode config the command list is not needed; otherwise wait a short grace period for it.
    if (initialFacts.choices.planModeConfig != null) {
      emptyList()
    } else {
      // On timeout withTimeoutOrNull yields null, which orEmpty turns into an empty list, so the
      // probe continues without commands.
      withTimeoutOrNull(ACP_AVAILABLE_COMMANDS_GRACE) { availableCommands.await() }.orEmpty()
    }
  } else {
    availableCommands.await()
  }
  // Recomputed so the returned facts carry the command list, which is empty when it was skipped or
  // timed out.
  val facts = created.toGenerationSettingsFacts(
    agentId = agentId,
    agentCapabilities = agentInfo.capabilities,
    initialCommands = commands,
    llmApiTypesFromAgent = supportedLlmApiTypes,
  )

  AcpGenerationSettingsProbe.OpenedDiscoverySession(
    clientSession = clientSession,
    facts = facts,
  )
}
