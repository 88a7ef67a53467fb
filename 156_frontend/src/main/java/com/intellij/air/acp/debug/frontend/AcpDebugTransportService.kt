package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportInitializationDto
import kotlinx.coroutines.flow.Flow

/**
 * JSON-RPC transport-forgalom a debug nézethez.
 */
interface AcpDebugTransportService {
  /** Bejegyzéslista: indulásnál a teljes buffer, utána az új bejegyzések. */
  val entries: Flow<AcpDebugTransportBatch>

  /** Turn-inicializációs bejegyzések. */
  val initializations: Flow<List<AcpTransportInitializationDto>>

  /** A transport-rögzítés állapota. */
  val capture: Flow<AcpDebugTransportCapture>

  /** A transport-buffer mentése. */
  suspend fun save(threadId: String?): String?

  /** Folyamatos rögzítés indítása. */
  suspend fun startRecording(threadId: String?): String?

  /** A rögzítés leállítása. */
  suspend fun stopRecording(): String?
}
