/*
 * Bundles an initialized ACP client with its server process and tears both down in a fixed order:
 * request the server stop, close the protocol, wait for process exit and transport closure, then
 * drop the debug-bus entry.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.GlobalElicitationHandler
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

data class AcpInitializedClient(
  val processHandler: AcpServerProcessHandler,
  val client: Client,
  val agentInfo: AgentInfo,
  val supportedLlmApiTypes: Set<AirLlmApiType>,
  val procId: String,
  val transportClosed: Deferred<Unit>,
  val globalElicitationSlot: AtomicReference<GlobalElicitationHandler>,
  val authStatus: AcpAuthStatusTracker,
) {
  suspend fun stopAndAwait() {
    // NonCancellable lets teardown finish even if the caller's coroutine is already cancelled.
    withContext(NonCancellable) {
      try {
        processHandler.stopServer()
      }
      catch (e: Throwable) {
        LOG.warn("ACP process shutdown request failed", e)
      }
      // Each step catches its own failure, so a failed stop request still lets the protocol close.
      try {
        client.protocol.close()
      }
      catch (e: Throwable) {
        LOG.warn("ACP protocol shutdown failed", e)
      }
      // Each wait is capped separately, adding at most about six seconds; a timeout or failed
      // await is ignored.
      withTimeoutOrNull(PROCESS_SHUTDOWN_TIMEOUT) {
        runCatching { processHandler.termination.await() }
      }
      withTimeoutOrNull(PROCESS_SHUTDOWN_TIMEOUT) {
        runCatching { transportClosed.await() }
      }
      // Runs whether both waits completed or timed out.
      AcpTransportDebugBus.getInstance().forget(procId)
    }
  }

  private companion object {
    private val LOG = Logger.getInstance(AcpInitializedClient::class.java)
    private val PROCESS_SHUTDOWN_TIMEOUT = 3.seconds
  }
}
