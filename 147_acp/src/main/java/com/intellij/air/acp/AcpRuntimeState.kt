/*
 * Models the runtime as exactly one of five states, from no runtime through connecting, awaiting
 * authentication and ready to closing, each carrying that phase's data.
 */
package com.intellij.air.acp

sealed interface AcpRuntimeState {
  data object NoRuntime : AcpRuntimeState

  data class Connecting(val attempt: AcpConnectionAttempt) : AcpRuntimeState

  data class WaitingForAuthentication(val authentication: AcpPendingAuthentication) : AcpRuntimeState

  data class Ready(val connection: AcpReadyConnection) : AcpRuntimeState

  data class Closing(val runtime: AcpClosingRuntime) : AcpRuntimeState
}
