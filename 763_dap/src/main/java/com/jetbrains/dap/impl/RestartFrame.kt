/*
 * Suspending DapServer extension that forwards restart-frame arguments to the receiver's
 * restartFrame call unchanged.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.RestartFrameArguments

suspend fun DapServer.restartFrame(args: RestartFrameArguments) {
  this.restartFrame(args)
}
