/*
 * Records whether an authentication elicitation is open; only Open carries its origin.
 */
package com.intellij.air.acp

internal sealed interface AcpAuthenticationElicitationState {
  data object Closed : AcpAuthenticationElicitationState

  data class Open(
    val origin: AcpElicitationOrigin.Authentication,
  ) : AcpAuthenticationElicitationState
}
