/*
 * Forwards terminate arguments to the wrapped DapServer; no response value is produced.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.TerminateArguments

class TerminateHandler(private val server: DapServer) {

  /**
   * Suspends until server.terminate returns.
   */
  suspend operator fun invoke(args: TerminateArguments) {
    server.terminate(args)
  }
}
