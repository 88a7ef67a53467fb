/*
 * Suspending DapServer extension that forwards set-variable arguments to the receiver's
 * setVariable call and returns the SetVariableResponse it produces, unchanged.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.SetVariableArguments
import com.jetbrains.dap.protocol.SetVariableResponse

suspend fun DapServer.setVariable(args: SetVariableArguments): SetVariableResponse {
  return this.setVariable(args)
}
