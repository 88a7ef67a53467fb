/*
 * Contract between the transport debug UI and its logic: the UI reads one state flow and forwards
 * user actions as method calls.
 */
package com.intellij.air.acp.debug.frontend

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal interface AcpDebugTransportViewModel {
  val scope: CoroutineScope
  val state: StateFlow<AcpDebugTransportUiState>

  fun selectThread(threadId: String?)
  fun filter(filter: AcpDebugTransportFilter)
  fun pause(paused: Boolean)
  fun setVisible(visible: Boolean)
  fun clear()
  fun save()
  fun startRecording()
  fun stopRecording()
}
