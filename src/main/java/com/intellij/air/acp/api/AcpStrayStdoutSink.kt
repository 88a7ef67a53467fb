package com.intellij.air.acp.api

import org.jetbrains.annotations.ApiStatus

/**
 * Receiver for non-protocol stdout lines a transport could not forward to the client.
 */
@ApiStatus.Internal
interface AcpStrayStdoutSink {
  /**
   * Called once per complete non-protocol line, before strayStdoutEnded.
   */
  fun recordStrayStdout(line: String)

  /** Called once stdout has ended. */
  fun strayStdoutEnded()

  /** [AcpStrayStdoutSink] that ignores everything. */
  object Ignore : AcpStrayStdoutSink {
    override fun recordStrayStdout(line: String) {}

    override fun strayStdoutEnded() {}
  }
}
