/*
 * Maps each upstream connection state to one Boolean, true only when a running owner report
 * exists, is connected and awaits no session controls.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.connection.SessionConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RunningOwnerConnectedFlow(private val upstream: Flow<SessionConnectionState>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect {
      val runningOwnerReport = it.runningOwnerReport
      // A connected report that still awaits controls yields false.
      collector.emit(runningOwnerReport != null && runningOwnerReport.isConnected && !runningOwnerReport.awaitsSessionControls)
    }
  }
}
