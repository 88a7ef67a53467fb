/*
 * Receives each ConnectionStateKind from the flow that KindCollectionLambda collects and passes it
 * on to the tracker's handleState.
 */
package com.intellij.platform.split.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.FlowCollector

internal class KindCollector(private val tracker: ConnectionStateTracker) : FlowCollector<ConnectionStateKind> {
  override suspend fun emit(value: ConnectionStateKind) {
    emitKind(value)
  }

  suspend fun emitKind(kind: ConnectionStateKind) {
    // A null tracker message drops the kind without error instead of throwing.
    if (ConnectionStateTracker.message == null) return
    tracker.handleState(kind)
  }
}
