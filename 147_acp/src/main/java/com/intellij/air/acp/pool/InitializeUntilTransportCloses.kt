/*
 * Runs the ACP initialize handshake while watching for process termination and transport closure,
 * and returns the agent info only if initialize finishes first.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.UnsupportedProtocolVersionException
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpServerProcessHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select

internal suspend fun initializeUntilTransportCloses(
  client: Client,
  agentId: AcpAgentId,
  processHandler: AcpServerProcessHandler,
  transportClosed: Deferred<Unit>,
): AgentInfo = coroutineScope {
  // UNDISPATCHED starts the request at once, up to its first suspension, before select registers
  // its clauses. A rejected protocol version is rethrown as AcpProtocolVersionMismatchException.
  val initializeRequest = async(start = CoroutineStart.UNDISPATCHED) {
    try {
      client.initialize(acpClientInfo(), null)
    }
    catch (e: UnsupportedProtocolVersionException) {
      throw AcpProtocolVersionMismatchException(agentId, e.offeredVersion)
    }
  }

  try {
    // The first clause to complete decides the outcome.
    select {
      processHandler.termination.onAwait {
        onTerminated()
      }
      transportClosed.onAwait {
        onTransportClosed(initializeRequest, processHandler)
      }
      initializeRequest.onAwait { it }
    }
  }
  finally {
    // Cancels the request if termination or closure won, or if select threw; otherwise
    // coroutineScope would keep waiting for the pending child.
    initializeRequest.cancel()
  }
}
