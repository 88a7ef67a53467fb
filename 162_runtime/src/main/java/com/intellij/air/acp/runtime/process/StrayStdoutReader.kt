package com.intellij.air.acp.runtime.process

/**
 * Waits until the server stdout has ended.
 */
internal class StrayStdoutReader(
  private val owner: AcpServerProcessHandlerImpl,
) {
  /**
   * Suspends until owner.stdoutEnded completes and returns the string it completed with.
   */
  suspend operator fun invoke(): String =
    owner.stdoutEnded.await()
}
