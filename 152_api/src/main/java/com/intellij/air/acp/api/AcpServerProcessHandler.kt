package com.intellij.air.acp.api

import com.intellij.platform.eel.EelProcess

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import org.jetbrains.annotations.ApiStatus

/**
 * Stray stdout callbacks are no-ops by default, so a handler overrides them only to keep
 * non-protocol output.
 */
@ApiStatus.Internal
interface AcpServerProcessHandler : AcpStrayStdoutSink {
  /**
   * An explicit stop is what StoppedExplicitly describes; Exited is for a process that ends by
   * itself.
   */
  fun stopServer()

  /**
   * Record one complete line of non-protocol stdout. Ignored by default.
   */
  override fun recordStrayStdout(line: String) {}

  /**
   * Called once stdout has ended. Does nothing by default.
   */
  override fun strayStdoutEnded() {}

  /**
   * Flow of stderr diagnostic lines. Empty by default.
   */
  val stderrDiagnosticLines: Flow<String>
    get() = emptyFlow()

  /**
   * Flow of stderr lines related to authentication. Empty by default.
   */
  val stderrAuthenticationLines: Flow<String>
    get() = emptyFlow()

  /**
   * Best-effort snapshot of captured stderr output. Empty by default.
   */
  val stderrSnapshot: String get() = ""

  val launchContext: AcpProcessLaunchContext? get() = null

  val eelProcess: EelProcess

  /**
   * Converter for translating file-system paths, or null if none is needed.
   */
  val pathConverter: AcpPathConverter?
    get() = null

  val isRunning: Boolean

  /**
   * Process outcome.
   */
  val termination: Deferred<AcpProcessTermination>
}
