/*
 * Drives ACP session authentication to a final step: one path runs a chosen auth method with URL
 * elicitation presented, the other resolves a connection after peer authentication. Both pass
 * connection results to finishAuthentication, while client-restart outcomes go to the owner
 * registry with the operation context and failure carrier.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.intellij.air.acp.events.AcpSessionEventWriter

internal class AcpSessionAuthenticationExecutor(
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
) {
  private suspend fun runAuthenticationPlan(runtime: AcpSessionRuntime, connection: AcpConnectionResult, operationId: Long, method: AuthMethod, context: AcpOperationContext, writer: AcpSessionEventWriter, token: AcpAuthenticationFailureCarrier) {
    val urlPresentation = AcpAuthUrlElicitationPresentation(writer, context)
    val outcome = authenticateConnection(runtime, connection, token, method, urlPresentation)
    // The presentation is finished before branching, so it ends even when the outcome is a client
    // restart rather than a connection.
    urlPresentation.finish(outcome.isSuccessful)
    when (outcome) {
      is AcpAuthenticationExecutionResult.Connection -> finishAuthentication(runtime, outcome.value, operationId, context, writer, token)
      is AcpAuthenticationExecutionResult.RestartClient -> {
        // A cancelled restart carries no session, so the registry is told to expect none; a ready
        // restart passes its session through.
        val expectedSession = when (outcome) {
          AcpAuthenticationExecutionResult.RestartClient.Cancelled -> null
          is AcpAuthenticationExecutionResult.RestartClient.Ready -> outcome.session
        }
        owners.admitAuthenticationOutcome(runtime.ref, context, token, expectedSession, outcome.connectionOperationId, AcpAuthenticationTerminalOutcome.RestartClient)
      }
    }
  }

  private suspend fun completePeerAuthentication(runtime: AcpSessionRuntime, connection: AcpConnectionResult, operationId: Long, context: AcpOperationContext, writer: AcpSessionEventWriter, token: AcpAuthenticationFailureCarrier) {
    val nextAuthentication = when (connection) {
      is AcpConnectionResult.Ready -> connection
      is AcpConnectionResult.AuthenticationRequired -> when {
        // A surface recorded as closed becomes Cancelled instead of reconnecting.
        closedSurfaces.isClosed(runtime.ref) -> AcpConnectionResult.Cancelled
        else -> connectAfterAuthentication(runtime, token, methodId = null, urlPresentation = null)
      }
      AcpConnectionResult.Cancelled, is AcpConnectionResult.Failed -> connection
    }
    finishAuthentication(runtime, nextAuthentication, operationId, context, writer, token)
  }

}
