/*
 * Suspending DapServer extension that hands step-out arguments to the receiver's stepOut call
 * unchanged.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.StepOutArguments

suspend fun DapServer.stepOut(args: StepOutArguments) {
  this.stepOut(args)
}
