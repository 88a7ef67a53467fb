/*
 * Runs ACP initialize negotiation as a race against agent process termination and transport
 * closure. The negotiation records diagnostics for the request, response and failures, and turns
 * an unsupported protocol version into a mismatch exception. The first of the three events to
 * complete decides the result.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.ClientNegotiator
import com.agentclientprotocol.client.NegotiatedClient
import com.agentclientprotocol.client.UnsupportedProtocolVersionException
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.api.ownsApplicationSession
import com.intellij.air.acp.diagnostic.AcpSafeDiagnosticDirection
import com.intellij.air.acp.diagnostic.AcpTypedDiagnosticCapture
import com.intellij.air.acp.diagnostic.SafeDiagnosticMethod
import com.intellij.platform.eel.EelDescriptor

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select

internal suspend fun initializeUntilTransportCloses(
  protocolOffer: AcpProtocolOffer,
  diagnosticCapture: AcpTypedDiagnosticCapture,
  agentEnvironment: EelDescriptor,
  agentId: AcpAgentId,
  negotiator: ClientNegotiator,
  processHandler: AcpServerProcessHandler,
  transportClosed: Deferred<Unit>,
): NegotiatedClient = coroutineScope {
  // Starting undispatched runs the body at once, up to its first suspension, so negotiation begins
  // before select registers its clauses.
  val initializeRequest = async(start = CoroutineStart.UNDISPATCHED) {
    try {
      if (protocolOffer == AcpProtocolOffer.V1) {
        diagnosticCapture.initializeRequest(acpClientInfo(agentEnvironment, agentId.ownsApplicationSession))
      }
      val client = try {
        negotiator.negotiate()
      } catch (failure: Throwable) {
        diagnosticCapture.requestFailed(SafeDiagnosticMethod.INITIALIZE, AcpSafeDiagnosticDirection.IN, failure)
        throw failure
      }
      try {
        if (client is NegotiatedClient.V1) {
          diagnosticCapture.initializeResponse(client.agentInfo)
        }
        client
      } catch (failure: Throwable) {
        diagnosticCapture.requestFailed(SafeDiagnosticMethod.INITIALIZE, AcpSafeDiagnosticDirection.IN, failure)
        throw failure
      }
    } catch (e: UnsupportedProtocolVersionException) {
      throw AcpProtocolVersionMismatchException(
        agentId = agentId,
        offeredVersion = e.offeredVersion,
        supportedVersions = e.supportedVersions,
      )
    }
  }

  try {
    // A failed negotiation rethrows its exception through onAwait. The other two clauses leave the
    // outcome to their helpers.
    select<NegotiatedClient> {
      processHandler.termination.onAwait { terminationClause() }
      transportClosed.onAwait { transportClosedClause(initializeRequest, processHandler) }
      initializeRequest.onAwait { it }
    }
  } finally {
    // Cancelling stops a negotiation that lost the race. Otherwise coroutineScope would wait for
    // it to finish before returning.
    initializeRequest.cancel()
  }
}
