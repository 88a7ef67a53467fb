/*
 * Forwards restart arguments to the wrapped DapServer; the call returns no response value.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.RestartArguments

class RestartHandler(private val server: DapServer) {

  suspend operator fun invoke(args: RestartArguments) {
    server.restart(args)
  }
}
