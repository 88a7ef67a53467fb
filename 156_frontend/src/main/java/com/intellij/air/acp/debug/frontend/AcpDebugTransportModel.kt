/*
 * Exposes transport view snapshots and the active filter as state flows, plus commands that change
 * what those flows show.
 */
package com.intellij.air.acp.debug.frontend

import kotlinx.coroutines.flow.StateFlow

internal interface AcpDebugTransportModel {
  val data: StateFlow<AcpDebugTransportData>
  val filter: StateFlow<AcpDebugTransportFilter>

  fun selectThread(threadId: String?)
  fun filter(filter: AcpDebugTransportFilter)
  fun pause(paused: Boolean)
  fun setVisible(visible: Boolean)
  fun clear()
}
