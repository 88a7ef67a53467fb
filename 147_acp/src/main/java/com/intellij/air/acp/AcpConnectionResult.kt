/*
 * Models the four outcomes of a connection attempt as a sealed hierarchy, so an exhaustive when
 * must handle each one.
 */
package com.intellij.air.acp

sealed interface AcpConnectionResult {
  data class Ready(
    val session: AcpProtocolSession,
    val connectionOperationId: OperationId,
    val snapshot: AcpConnectionSnapshot,
  ) : AcpConnectionResult

  /**
   * Instead of a session, it holds the pending client and the offered methods, tied to the same
   * operation id.
   */
  data class AuthenticationRequired(
    val connectionOperationId: OperationId,
    val pendingClient: AcpPendingClient,
    val methods: AcpAuthenticationMethods,
    val refusal: AcpAgentRefusal = AcpAgentRefusal(),
  ) : AcpConnectionResult

  data class Failed(val failure: AcpConnectionFailure) : AcpConnectionResult

  data object Cancelled : AcpConnectionResult
}
