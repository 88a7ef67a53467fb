/*
 * Turns connection and authentication outcomes into decisions: telemetry results, a success flag
 * and a plan for the next authentication step. The plan depends on the connection result, the
 * advertised methods, an optional chosen method id and whether a peer finished first. The other
 * helpers pull the refusal, the methods or the operation id out of a connection result.
 */
package com.intellij.air.acp

import com.intellij.air.shared.core.statistics.AgentTelemetryResult

internal fun authenticationExecutionTelemetryResult(
  outcome: AcpAuthenticationExecutionResult,
): AgentTelemetryResult {
  // A client restart counts as success, while a connection outcome is mapped by
  // authenticationTelemetryResult.
  return when (outcome) {
    is AcpAuthenticationExecutionResult.RestartClient -> AgentTelemetryResult.SUCCESS
    is AcpAuthenticationExecutionResult.Connection -> authenticationTelemetryResult(outcome.value)
  }
}

internal fun AcpAuthenticationExecutionResult.isSuccessful(): Boolean {
  return when (this) {
    is AcpAuthenticationExecutionResult.RestartClient -> true
    is AcpAuthenticationExecutionResult.Connection -> value is AcpConnectionResult.Ready
  }
}

private fun authenticationTelemetryResult(outcome: AcpConnectionResult): AgentTelemetryResult {
  return when (outcome) {
    is AcpConnectionResult.Ready -> AgentTelemetryResult.SUCCESS
    is AcpConnectionResult.AuthenticationRequired,
    is AcpConnectionResult.Failed -> AgentTelemetryResult.FAILURE
    AcpConnectionResult.Cancelled -> AgentTelemetryResult.CANCELLED
  }
}

/**
 * The checks run in order: peer completion wins first, then the chooser when no id is given and
 * supported methods exist, then acceptance of a ready connection, and otherwise a match on the id.
 */
internal fun authenticationPlan(
  connection: AcpConnectionResult,
  methods: AcpAuthenticationMethods,
  authMethodId: String?,
  peerCompleted: Boolean,
): AcpAuthenticationPlan {
  if (peerCompleted) return AcpAuthenticationPlan.PeerCompletion
  val supported = methods.values.filter { it.isSupportedAuthMethod() }
  if (authMethodId == null && supported.isNotEmpty()) return AcpAuthenticationPlan.ShowMethodChooser
  if (authMethodId == null && connection is AcpConnectionResult.Ready) {
    return AcpAuthenticationPlan.AcceptReadyConnection
  }
  // A null id reaches this line only when there are no supported methods and the connection is not
  // ready, so it matches nothing and is rejected, as is an id naming an unsupported method.
  val selected = supported.firstOrNull { method -> method.id.value == authMethodId }
  return selected?.let(AcpAuthenticationPlan::SelectedMethod)
    ?: AcpAuthenticationPlan.RejectUnsupportedMethod
}

internal fun agentRefusal(connection: AcpConnectionResult): AcpAgentRefusal {
  return when (connection) {
    is AcpConnectionResult.AuthenticationRequired -> connection.refusal
    is AcpConnectionResult.Ready,
    AcpConnectionResult.Cancelled,
    is AcpConnectionResult.Failed -> AcpAgentRefusal()
  }
}

internal fun authenticationMethods(connection: AcpConnectionResult): AcpAuthenticationMethods {
  return when (connection) {
    is AcpConnectionResult.Ready -> connection.snapshot.authenticationMethods
    is AcpConnectionResult.AuthenticationRequired -> connection.methods
    // Cancelled and failed results yield an empty method list rather than null.
    AcpConnectionResult.Cancelled,
    is AcpConnectionResult.Failed -> AcpAuthenticationMethods(emptyList())
  }
}

internal fun authenticationOperationId(connection: AcpConnectionResult): Long {
  return when (connection) {
    is AcpConnectionResult.Ready -> connection.connectionOperationId.value
    is AcpConnectionResult.AuthenticationRequired -> connection.connectionOperationId.value
    // Cancelled or failed results throw IllegalStateException, so callers must pass a connected
    // result.
    AcpConnectionResult.Cancelled,
    is AcpConnectionResult.Failed -> error("An authentication plan requires a connected result")
  }
}
