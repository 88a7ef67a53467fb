/*
 * Suspending DapServer extension that hands its pause arguments to a pause call on the receiver.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.PauseArguments

suspend fun DapServer.pause(args: PauseArguments) {
  this.pause(args)
}
