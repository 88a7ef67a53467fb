package com.intellij.air.acp

/**
 * A Closing state holds whatever its previous state held, so the check recurses through it.
 */
private fun AcpRuntimeState.hasProtocolResource(): Boolean = when (this) {
  is AcpRuntimeState.Ready, is AcpRuntimeState.WaitingForAuthentication -> true
  is AcpRuntimeState.Closing -> runtime.previous.hasProtocolResource()
  is AcpRuntimeState.NoRuntime, is AcpRuntimeState.Connecting -> false
}

/**
 * Releases the resources held by a runtime state. A client still waiting for authentication
 * has its side channel quarantined first when a quarantine is given.
 */
private suspend fun releaseRuntimeState(
  state: AcpRuntimeState,
  budget: AcpDeadlineBudget,
  quarantine: AcpReadyQuarantine?,
) {
  // Closing releases the state it replaced; NoRuntime and Connecting hold nothing to release.
  when (state) {
    is AcpRuntimeState.Ready -> releaseReadyConnection(
      state.connection,
      budget,
      quarantine,
    )
    is AcpRuntimeState.WaitingForAuthentication -> {
      val pending = state.authentication.pendingClient
      // The quarantine runs before the pending authentication is released. With a null quarantine
      // the client is only released.
      if (quarantine != null) {
        pending.connection.sideChannel.quarantine(
          quarantine.reason,
          quarantine.peerAuthenticationDisconnectReason,
        )
      }
      releasePendingAuthentication(state.authentication)
    }
    is AcpRuntimeState.Closing -> releaseRuntimeState(
      state.runtime.previous,
      budget,
      quarantine,
    )
    is AcpRuntimeState.NoRuntime,
    is AcpRuntimeState.Connecting -> Unit
  }
}
