/*
 * Tracks whether authentication has been dispatched; once dispatched, it records the connection
 * operation, its kind and the elicitation state.
 */
package com.intellij.air.acp

internal sealed interface AcpAuthenticationDispatchState {
  data object Pending : AcpAuthenticationDispatchState

  /**
   * Elicitations start Closed unless given.
   */
  data class Dispatched(
    val connectionOperationId: OperationId,
    val kind: AcpAuthenticationDispatchKind,
    val elicitations: AcpAuthenticationElicitationState = AcpAuthenticationElicitationState.Closed,
  ) : AcpAuthenticationDispatchState
}
