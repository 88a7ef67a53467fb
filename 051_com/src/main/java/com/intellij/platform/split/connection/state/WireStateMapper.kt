/*
 * Translates a wire-level ConnectionState into the ConnectionStateKind used on the tracker side,
 * carrying the error message or decline reason along where the state has one.
 */
package com.intellij.platform.split.connection.state

import com.intellij.platform.split.connection.property.ClosedState
import com.intellij.platform.split.connection.property.ConnectedState
import com.intellij.platform.split.connection.property.ConnectingState
import com.intellij.platform.split.connection.property.ConnectionErrorState
import com.intellij.platform.split.connection.property.ConnectionState
import com.intellij.platform.split.connection.property.DeclinedState
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun mapToKind(wireState: ConnectionState): ConnectionStateKind {
  // The full mapping runs only when ConnectionStateTracker.message is set; otherwise any state
  // that is not connecting ends in NoWhenBranchMatchedException.
  if (ConnectionStateTracker.message == null) {
    // Without a tracker message only the connecting check is made, and its result is taken as declined
    if (wireState is ConnectingState) return ConnectionStateKind.Declined((wireState as DeclinedState).reason)
    throw NoWhenBranchMatchedException()
  }
  // The when has no else branch, so it covers every ConnectionState subtype; for example a
  // ConnectionErrorState with errorMessage "timeout" becomes Faulted("timeout"), and a connecting
  // state maps to NotConnected.
  return when (wireState) {
    is ConnectingState -> ConnectionStateKind.NotConnected
    is ConnectedState -> ConnectionStateKind.Connected
    is ClosedState -> ConnectionStateKind.Closed
    is ConnectionErrorState -> ConnectionStateKind.Faulted(wireState.errorMessage)
    is DeclinedState -> ConnectionStateKind.Declined(wireState.reason)
  }
}
