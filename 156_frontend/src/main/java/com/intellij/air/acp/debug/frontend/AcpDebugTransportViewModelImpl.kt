/*
 * Merges model data, capture state and the latest action result into one UI state, and forwards
 * view commands to the model or the service. Thread selection, filtering, pausing, visibility and
 * clearing go straight to the model. Save and recording calls run as coroutines in scope and
 * publish their outcome through actionStatus, which feeds back into the combined state.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpDebugCaptureStatusDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class AcpDebugTransportViewModelImpl(
  override val scope: CoroutineScope,
  private val model: AcpDebugTransportModel,
  private val service: AcpDebugTransportService,
) : AcpDebugTransportViewModel {
  /**
   * Result text of the last save or recording call; empty until one finishes.
   */
  private val actionStatus = MutableStateFlow("")

  override val state: StateFlow<AcpDebugTransportUiState> = combine(
    model.data,
    service.capture.onStart {
      // Seeds capture as enabled with a default status, so combine can emit before the service's
      // first capture value arrives.
      emit(AcpDebugTransportCapture(true, AcpDebugCaptureStatusDto()))
    },
    actionStatus,
  ) { data, capture, action ->
    AcpDebugTransportUiState(
      data = data,
      presentationStatus = AcpDebugPresentationStatus.format(data.counters),
      captureStatus = if (capture.enabled) {
        AirAcpDebugBundle.message(
          "transport.capture.status",
          capture.status.queuedBytes,
          capture.status.dropped,
          capture.status.state,
        )
      }
      else {
        AirAcpDebugBundle.message("transport.capture.disabled")
      },
      actionStatus = action,
    )
  }.stateIn(scope, SharingStarted.Eagerly, AcpDebugTransportUiState(model.data.value, "", ""))

  override fun selectThread(threadId: String?) = model.selectThread(threadId)

  override fun filter(filter: AcpDebugTransportFilter) = model.filter(filter)

  override fun pause(paused: Boolean) = model.pause(paused)

  override fun setVisible(visible: Boolean) = model.setVisible(visible)

  override fun clear() = model.clear()

  override fun save() {
    // Thread is read before launching so the request uses the filter in effect when the user
    // acted.
    val threadId = recordingThread()
    scope.launch {
      actionStatus.value = service.save(threadId).recordingStatus(
        "transport.status.disabled",
        "transport.status.saved",
      )
    }
  }

  /**
   * Begin an active recording. Scoped to the currently filtered thread ("All
   * Threads" recording everything).
   */
  override fun startRecording() {
    val threadId = recordingThread()
    scope.launch {
      actionStatus.value = service.startRecording(threadId).recordingStatus(
        "transport.status.recordingUnavailable",
        "transport.status.recording",
      )
    }
  }

  /** Stop the active recording. */
  override fun stopRecording() {
    scope.launch {
      actionStatus.value = service.stopRecording().recordingStatus(
        "transport.status.noRecording",
        "transport.status.saved",
      )
    }
  }

  /**
   * Null when the filter shows all threads, otherwise the filter's thread id.
   */
  private fun recordingThread(): String? = model.filter.value.takeUnless { it.showAll }?.threadId

  /**
   * A null result selects the unavailable message; otherwise only the file name is shown, e.g.
   * "a/b/trace.log" or "a\b\trace.log" both give "trace.log".
   */
  private fun String?.recordingStatus(unavailableKey: String, availableKey: String): String =
    this?.let { AirAcpDebugBundle.message(availableKey, substringAfterLast('/').substringAfterLast('\\')) }
    ?: AirAcpDebugBundle.message(unavailableKey)
}
