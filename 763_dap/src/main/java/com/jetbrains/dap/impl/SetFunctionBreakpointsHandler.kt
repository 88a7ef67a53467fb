/*
 * Relays function-breakpoint arguments to the wrapped DapServer, returning its
 * SetFunctionBreakpointsResponse directly.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.SetFunctionBreakpointsArguments
import com.jetbrains.dap.protocol.SetFunctionBreakpointsResponse

class SetFunctionBreakpointsHandler(private val server: DapServer) {

  /**
   * Called as handler(args); suspends until the server answers, and any server exception
   * propagates to the caller.
   */
  suspend operator fun invoke(args: SetFunctionBreakpointsArguments): SetFunctionBreakpointsResponse {
    return server.setFunctionBreakpoints(args)
  }
}
