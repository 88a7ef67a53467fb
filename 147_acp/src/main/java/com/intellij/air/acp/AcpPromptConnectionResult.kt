/*
 * Result of connecting for a prompt: a ready session with its snapshot, an authentication step to
 * run, or rejection.
 */
package com.intellij.air.acp

internal sealed interface AcpPromptConnectionResult {
  data class Ready(
    val session: AcpProtocolSession,
    val snapshot: AcpConnectionSnapshot,
  ) : AcpPromptConnectionResult

  data class AuthenticationRequired(val authentication: AcpPreparedAuthentication) : AcpPromptConnectionResult
  data object Rejected : AcpPromptConnectionResult
}
