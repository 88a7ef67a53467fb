/*
 * Passes set-breakpoints arguments to the wrapped DapServer and hands back its response unchanged.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.SetBreakpointsArguments
import com.jetbrains.dap.protocol.SetBreakpointsResponse

class SetBreakpointsHandler(private val server: DapServer) {

  /**
   * Called as handler(args) through the invoke operator; server exceptions propagate.
   */
  suspend operator fun invoke(args: SetBreakpointsArguments): SetBreakpointsResponse {
    return server.setBreakpoints(args)
  }
}
