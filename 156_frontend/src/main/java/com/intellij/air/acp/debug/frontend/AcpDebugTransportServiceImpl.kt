/*
 * Implements the debug transport service by delegating each member to AcpDebugBackend. Entries
 * start as one Initial batch from the buffer, then become single-entry Live batches, while capture
 * state is polled.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportInitializationDto
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class AcpDebugTransportServiceImpl : AcpDebugTransportService {
  // Az első elem a jelenlegi buffer tartalma, utána minden élő bejegyzés
  // külön batch-ként érkezik.
  override val entries: Flow<AcpDebugTransportBatch> = flow {
    emit(AcpDebugTransportBatch.Initial(AcpDebugBackend.transportBuffer()))
    // Collection suspends here for as long as the backend stream runs, so Initial is emitted
    // exactly once, before any Live batch.
    AcpDebugBackend.transportStream().collect { emit(AcpDebugTransportBatch.Live(listOf(it))) }
  }

  /**
   * The flow builder defers the backend call until collection, repeating it for each collector.
   */
  override val initializations: Flow<List<AcpTransportInitializationDto>> =
    flow { emitAll(AcpDebugBackend.transportInitializations()) }

  // Másodpercenkénti lekérdezés.
  override val capture: Flow<AcpDebugTransportCapture> = flow {
    // The loop ends only when the collecting coroutine is cancelled, which delay observes.
    while (true) {
      emit(AcpDebugTransportCapture(AcpDebugBackend.isTransportEnabled(), AcpDebugBackend.transportCaptureStatus()))
      delay(1000L)
    }
  }

  override suspend fun save(threadId: String?): String? = AcpDebugBackend.saveTransportBuffer(threadId)
  override suspend fun startRecording(threadId: String?): String? = AcpDebugBackend.startRecording(threadId)
  override suspend fun stopRecording(): String? = AcpDebugBackend.stopRecording()
}
