/*
 * Suspending DapServer extension that forwards step-in arguments to a stepIn call on the receiver.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.StepInArguments

suspend fun DapServer.stepIn(args: StepInArguments) {
  this.stepIn(args)
}
