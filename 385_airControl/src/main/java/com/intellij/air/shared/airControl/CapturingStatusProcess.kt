/*
 * Runs the command that airControlStatusCommand builds for the optional port and captures its
 * output, keeping the running handler so destroy can stop it.
 */
package com.intellij.air.shared.airControl

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.ProcessOutput
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class CapturingStatusProcess(private val port: Int?) : StatusProcess {
  /**
   * Volatile so a destroy call on another thread sees the handler that run stored.
   */
  @Volatile
  private var handler: CapturingProcessHandler? = null

  override fun run(): ProcessOutput {
    val own = CapturingProcessHandler(GeneralCommandLine(airControlStatusCommand(port)))
    handler = own
    return own.runProcess(10_000)
  }

  override fun destroy() {
    handler?.destroyProcess()
  }
}
