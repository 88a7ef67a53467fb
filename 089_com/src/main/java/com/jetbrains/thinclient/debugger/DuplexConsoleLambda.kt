/*
 * Applies a Boolean to a duplex console view by enabling one of its two consoles, unless the
 * session model's primary-enabled value was changed locally.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.execution.console.DuplexConsoleView
import com.intellij.execution.ui.ConsoleView
import com.jetbrains.rd.framework.base.RdReactiveBase

internal class DuplexConsoleLambda(
  private val debugProcess: ThinClientDebugProcess,
  private val consoleView: DuplexConsoleView<ConsoleView, ConsoleView>
) : (Boolean) -> Unit {
    override fun invoke(primary: Boolean) {
      // When controlFlag returns null, the local-change check is skipped and every value reaches
      // the console.
      ThinClientDebugProcess.controlFlag()?.let {
        // a change made on this side is not applied again
        if ((debugProcess.sessionModel.duplexEnabledPrimary as RdReactiveBase).isLocalChange) return
      }
      consoleView.enableConsole(primary)
    }
}
